package com.talrerel.osmose.android.util.recycler

import android.content.Context

/**
 * The library's linear layout manager with the orientation as the second argument (never reversed).
 */
open class LinearLayoutManager @JvmOverloads constructor(context: Context, orientation: Int = VERTICAL) :
    androidx.recyclerview.widget.LinearLayoutManager(context, orientation, false)
