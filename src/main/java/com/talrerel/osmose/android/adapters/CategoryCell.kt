/*
 * Contract for a category row: it exposes its Category, and an ItemHolder that is written through
 * setState and read through state(), which may return null.
 */
package com.talrerel.osmose.android.adapters

import com.talrerel.osmose.core.model.objects.server.Category

/**
 * A category row of a CategoryAdapter: its category, and the cell state (photo loader and sales
 * tint) the adapter builds once for it.
 */
interface CategoryCell {
    fun category(): Category

    fun state(): ItemHolder?

    fun setState(state: ItemHolder)
}
