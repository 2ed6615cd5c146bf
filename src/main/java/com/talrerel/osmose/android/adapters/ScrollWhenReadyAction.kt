package com.talrerel.osmose.android.adapters

import app.launch.AnimationMode

/**
 * Updates the arrows instantly once the pager adapter has items.
 */
internal class ScrollWhenReadyAction(private val owner: ViewPagerArrows) : () -> Unit {
    override fun invoke() {
        // With no adapter or zero items there is nothing to point at, so the arrows are left as
        // they are.
        if ((owner.pager.adapter?.itemCount ?: 0) > 0) {
            owner.updateArrows(AnimationMode.INSTANT)
        }
    }
}
