package com.talrerel.osmose.android.adapters

import android.view.View
import androidx.annotation.IdRes
import androidx.viewpager2.widget.ViewPager2

/**
 * The home screen's slides: the pager found in the root under its id.
 */
class HomeSlidesPager(root: View, @IdRes id: Int) {
    val pager: ViewPager2 = root.findViewById(id)

    /** Shows the next slide; after the last one, the first again. */
    fun goToNextPage() {
        val count = pager.adapter?.itemCount ?: 0
        if (count > 0) {
            pager.currentItem = (pager.currentItem + 1) % count
        }
    }
}
