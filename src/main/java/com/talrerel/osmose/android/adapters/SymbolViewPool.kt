/*
 * Pool of TextViews tied to one Context. attach records the context, views is an open mutable list
 * that callers add to and take from, and release empties both.
 */
package com.talrerel.osmose.android.adapters

import android.content.Context
import android.widget.TextView

/**
 * The symbol text views of a category list, kept between rows of the same attachment: rows put
 * theirs back before rebinding and the next rows take them from the front.
 */
class SymbolViewPool {
    val views: MutableList<TextView> = ArrayList()

    /** The context of the list the pooled views belong to; null while detached. */
    var context: Context? = null
        private set

    /**
     * Replaces any earlier context without clearing views that are already pooled.
     */
    fun attach(context: Context) {
        this.context = context
    }

    /** Drops the pooled views with the context, so none outlives the list. */
    fun release() {
        views.clear()
        context = null
    }
}
