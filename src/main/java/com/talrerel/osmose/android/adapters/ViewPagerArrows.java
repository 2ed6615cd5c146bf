/*
 * Shows and hides previous and next arrow icons for a ViewPager2, based on whether the pager can
 * still scroll each way. The constructor finds the pager, registers a page-change callback and
 * queues a ScrollWhenReadyAction for when the pager is ready. bindArrows attaches a
 * HomeIconsPresenter, wires its icon views to click listeners and sets the icons to the
 * presenter's stored state without animation. updateArrows compares the scroll directions with the
 * presenter's iconsState, fades icons to match and stores the new state. goToNextPage advances one
 * page, clamped to the last item.
 */
package com.talrerel.osmose.android.adapters;

import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.catalog.items.ArrowClickListener;
import arrows.HomeIconsBinder;
import app.catalog.items.HomeIconsPresenter;
import app.catalog.items.IconsMode;
import app.launch.AnimationMode;
import app.launch.ViewUtils;

public final class ViewPagerArrows implements HomeIconsBinder {
    public final ViewPager2 pager;
    public HomeIconsPresenter arrows;
    /**
     * When false, updateArrows returns at once and leaves the icons as they are; it starts true.
     */
    public boolean enabled;

    public ViewPagerArrows(
        @NonNull final View parentView,
        @IdRes final int pagerId
    ) {
        enabled = true;

        View view = parentView.findViewById(pagerId);

        // A view under pagerId that is not a ViewPager2 throws ClassCastException here, and a
        // missing view makes the callback registration below fail.
        ViewPager2 pager = (ViewPager2) view;

        pager.registerOnPageChangeCallback(new ArrowPageChangeCallback(this));

        ViewUtils.runWhenReady(pager, new ScrollWhenReadyAction(this)::invoke);

        this.pager = (ViewPager2) view;
    }

    /**
     * Static entry point that forwards to updateArrows.
     */
    public static final void refreshArrows(final ViewPagerArrows viewPagerArrows, final AnimationMode animType) {
        viewPagerArrows.updateArrows(animType);
    }

    public final void updateArrows(@NonNull final AnimationMode animType) {
        boolean canScrollForward;
        boolean canScrollBackward;
        final ViewPager2 pager = this.pager;
        final RecyclerView.Adapter adapter = pager.getAdapter();

        // Nothing changes until a presenter is bound, the pager has an adapter and the helper is
        // enabled.
        if (!this.enabled || this.arrows == null || adapter == null) {
            return;
        }

        // 1 is ViewPager2.ORIENTATION_VERTICAL
        if (pager.getOrientation() == 1) {
            // Direction 1 asks whether the pager can scroll forward (down or right), and -1
            // whether it can scroll backward.
            canScrollForward = pager.canScrollVertically(1);
            canScrollBackward = pager.canScrollVertically(-1);
        } else {
            canScrollForward = pager.canScrollHorizontally(1);
            canScrollBackward = pager.canScrollHorizontally(-1);
        }

        HomeIconsPresenter arrows = this.arrows;
        if (arrows != null) {
            // Both ways open: icons are faded in according to the stored state, and the state
            // becomes ALL_ICONS. From NO_ICONS both icons fade in; from PREVIOUS_ICON only
            // fadeInPreviousIcon runs.
            if (canScrollForward && canScrollBackward) {
                switch (arrows.iconsState) {
                    case NO_ICONS:
                        arrows.fadeInNextIcon(animType);
                        arrows.fadeInPreviousIcon(animType);
                        break;
                    case PREVIOUS_ICON:
                        arrows.fadeInPreviousIcon(animType);
                        break;
                    case NEXT_ICON:
                        arrows.fadeInNextIcon(animType);
                        break;
                    default:
                        break;
                }
                arrows.iconsState = IconsMode.ALL_ICONS;
            } else if (canScrollForward) {
                switch (arrows.iconsState) {
                    case NO_ICONS:
                        arrows.fadeInPreviousIcon(animType);
                        break;
                    case PREVIOUS_ICON:
                        arrows.fadeOutNextIcon(animType);
                        arrows.fadeInPreviousIcon(animType);
                        break;
                    case ALL_ICONS:
                        arrows.fadeOutNextIcon(animType);
                        break;
                    default:
                        break;
                }
                arrows.iconsState = IconsMode.NEXT_ICON;
            } else if (canScrollBackward) {
                switch (arrows.iconsState) {
                    case NO_ICONS:
                        arrows.fadeInNextIcon(animType);
                        break;
                    case NEXT_ICON:
                        arrows.fadeInNextIcon(animType);
                        arrows.fadeOutPreviousIcon(animType);
                        break;
                    case ALL_ICONS:
                        arrows.fadeOutPreviousIcon(animType);
                        break;
                    default:
                        break;
                }
                arrows.iconsState = IconsMode.PREVIOUS_ICON;
            } else {
                // Neither way open, for example with a single page: no icon is faded and
                // iconsState is left unchanged; only pending animations are played.
                arrows.playPendingAnimations(animType);
            }
        }
    }

    public final void goToNextPage() {
        ViewPager2 viewPager2 = this.pager;
        RecyclerView.Adapter adapter = viewPager2.getAdapter();
        // With 5 pages and page 4 current, min(4, 5) keeps the pager on the last page. A missing
        // or empty adapter leaves the page unchanged.
        int countOrZero = adapter != null ? adapter.getItemCount() : 0;
        if (countOrZero > 0) {
            viewPager2.setCurrentItem(Math.min(countOrZero - 1, viewPager2.getCurrentItem() + 1));
        }
    }

    /**
     * Passing null unbinds the presenter, after which updateArrows returns early.
     */
    public final void bindArrows(@Nullable final HomeIconsPresenter icons) {
        this.arrows = icons;
        if (icons != null) {
            View pv = icons.getPreviousIconView();
            if (pv != null) {
                // Each icon view, when present, gets its own ArrowClickListener bound to this
                // helper.
                pv.setOnClickListener(new ArrowClickListener(this, 1));
            }
            View nv = icons.getNextIconView();
            if (nv != null) {
                nv.setOnClickListener(new ArrowClickListener(this, 0));
            }

            AnimationMode instantAnimation = AnimationMode.INSTANT;
            // Icons are set to the stored state with INSTANT animation, so a newly bound presenter
            // matches iconsState with no visible fade. PREVIOUS_ICON shows the next icon and hides
            // the previous one, and NEXT_ICON does the reverse.
            switch (icons.iconsState) {
                case NO_ICONS:
                    icons.fadeOutNextIcon(instantAnimation);
                    icons.fadeOutPreviousIcon(instantAnimation);
                    break;

                case PREVIOUS_ICON:
                    icons.fadeInNextIcon(instantAnimation);
                    icons.fadeOutPreviousIcon(instantAnimation);
                    break;

                case NEXT_ICON:
                    icons.fadeOutNextIcon(instantAnimation);
                    icons.fadeInPreviousIcon(instantAnimation);
                    break;

                case ALL_ICONS:
                    icons.fadeInNextIcon(instantAnimation);
                    icons.fadeInPreviousIcon(instantAnimation);
                    break;

                default:
                    break;
            }
        }
    }

}
