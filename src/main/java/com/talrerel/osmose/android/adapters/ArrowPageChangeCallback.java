/*
 * Page-change callback that asks its ViewPagerArrows owner to update the arrows, animated,
 * whenever a page becomes selected. The owner is fixed at construction, and the other callback
 * methods keep the library's empty defaults.
 */
package com.talrerel.osmose.android.adapters;

import androidx.viewpager2.widget.ViewPager2;

import app.launch.AnimationMode;

/**
 * Refreshes the pager arrows each time another page is selected.
 */
final class ArrowPageChangeCallback extends ViewPager2.OnPageChangeCallback {
    private final ViewPagerArrows owner;

    ArrowPageChangeCallback(ViewPagerArrows owner) {
        this.owner = owner;
    }

    @Override
    public void onPageSelected(int position) {
        owner.updateArrows(AnimationMode.ANIMATE);
    }
}
