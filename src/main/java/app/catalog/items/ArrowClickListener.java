/*
 * Handles clicks on pager arrows by turning one arrow view's click into a page move on a
 * ViewPagerArrows. The clickKind given at construction picks the direction. The HomeIconsBinder
 * passed in must be a ViewPagerArrows, because both branches cast it.
 */
package app.catalog.items;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.talrerel.osmose.android.adapters.ViewPagerArrows;

import checks.Checks;
import arrows.HomeIconsBinder;

public final class ArrowClickListener implements View.OnClickListener {
    /**
     * Set from the constructor's kind argument and fixed for the listener's lifetime.
     */
    public final int clickKind;
    public final HomeIconsBinder listener;

    public ArrowClickListener(HomeIconsBinder arrowListener, int kind) {
        this.clickKind = kind;
        this.listener = arrowListener;
    }

    @Override
    public final void onClick(View view) {
        HomeIconsBinder autoApplyCallback = this.listener;
        // 0 moves to the next page, anything else to the previous one
        switch (this.clickKind) {
            case 0:
                Checks.requireParameter(autoApplyCallback, "$arrowListener");
                ((ViewPagerArrows) autoApplyCallback).goToNextPage();
                return;
            default:
                Checks.requireParameter(autoApplyCallback, "$arrowListener");
                ViewPagerArrows viewPagerArrows = (ViewPagerArrows) autoApplyCallback;
                ViewPager2 viewPager2 = viewPagerArrows.pager;
                // Without an adapter the back click does nothing.
                if (viewPager2.getAdapter() != null) {
                    // The page is clamped at zero. Example: from page 0, 0 - 1 = -1 becomes 0 and
                    // the pager stays put; from page 3 it moves to page 2.
                    viewPager2.setCurrentItem(Math.max(0, viewPagerArrows.pager.getCurrentItem() - 1));
                    return;
                }
                return;
        }
    }
}
