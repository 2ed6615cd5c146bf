/*
 * Linear layout manager that reserves one full viewport of extra layout space on both the start
 * and the end side. It uses the height when the list is vertical and the width when it is
 * horizontal.
 */
package com.talrerel.osmose.android.util.recycler

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Vertical linear layout manager that lays out one extra screen of items beyond the visible area,
 * so heavy rows (photos, videos) stay built while scrolling back and forth.
 */
class LayoutManagerCachingLinear(context: Context) : LinearLayoutManager(context) {

    override fun calculateExtraLayoutSpace(state: RecyclerView.State, extraLayoutSpace: IntArray) {
        // For example, a vertical list 1920 px tall lays out an extra 1920 px above and an extra
        // 1920 px below.
        val extra = if (orientation == VERTICAL) height else width
        extraLayoutSpace[0] = extra
        extraLayoutSpace[1] = extra
    }
}
