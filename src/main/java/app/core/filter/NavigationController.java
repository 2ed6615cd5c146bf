/*
 * Owns the home page's dimming overlay and its primary and secondary panels with their toggle
 * buttons, and tracks which panel is open in the mutable state field. The views are resolved
 * through LazyValue delegates built from small getter objects that receive this controller.
 * onCreate restores state from a saved Bundle. The show, hide and fade methods start animations
 * from AnimationFactory and update button icons but never change state, so callers such as
 * returnToDefault and the click listener must set it after calling them.
 */
package app.core.filter;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import app.android.base.ConfiguratorScreen;
import app.launch.AnimationFactory;
import app.launch.AnimationMode;
import app.launch.BundleTypes;
import app.launch.TransitionType;
import app.launch.ViewAnimator;
import app.settings.BundleArguments;
import com.talrerel.osmose.android.duvivier.R;
import com.talrerel.osmose.android.util.views.TalrerelButton;
import app.lazy2.LazyValue;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import checks.Checks;

import java.io.Serializable;
import java.util.HashMap;

public final class NavigationController extends ConfiguratorScreen {

    public final LazyValue alphaView$delegate;
    @NotNull public final LazyValue leftPanel$delegate;
    @NotNull public final LazyValue primaryPanel$delegate;
    @NotNull public final LazyValue primaryButton$delegate;
    @NotNull public final LazyValue secondaryPanel$delegate;
    @NotNull public final LazyValue secondaryButton$delegate;
    /**
     * Records which panel is open; NavigationClickListener reads and writes it directly, and it
     * must match what the views show.
     */
    @NotNull public NavigationState state;

    static {
        new NavigationControllerCompanion(null);
    }

    public NavigationController(@NotNull View root) {
         super(root);
        // Each getter receives this controller rather than root; state starts at DEFAULT_STATE
        // until onCreate restores it.
        this.alphaView$delegate = Checks.lazy(new DimViewGetter(this));
        this.leftPanel$delegate = Checks.lazy(new ParentViewGetter(this));
        this.primaryPanel$delegate = Checks.lazy(new PrimaryContainerGetter(this));
        this.primaryButton$delegate = Checks.lazy(new PrimaryButtonGetter(this));
        this.secondaryPanel$delegate = Checks.lazy(new SecondaryContainerLookup(this));
        this.secondaryButton$delegate = Checks.lazy(new SecondaryButtonLookup(this));
        this.state = NavigationState.DEFAULT_STATE;
     }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        // A non-null bundle must hold the state under HOME_FRAGMENT_NAVIGATION_STATE_TAG, or
        // restoration fails with IllegalStateException; a null bundle resets the state to
        // DEFAULT_STATE.
        if(savedInstanceState != null) {
            HashMap typeRegistry = BundleTypes.registry;
            Serializable serializable;

            // From API 33 (TIRAMISU) the read goes through BundleArguments.getHomeNavigationState.
            // Older versions use the untyped getSerializable, where a value of another type under
            // that key fails with ClassCastException at the cast.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                serializable = BundleArguments.getHomeNavigationState(savedInstanceState);
            } else {
                serializable = (NavigationState)savedInstanceState.getSerializable("HOME_FRAGMENT_NAVIGATION_STATE_TAG");
            }

            if(serializable == null) {
                throw new IllegalStateException("Could not retrieve HOME_FRAGMENT_NAVIGATION_STATE_TAG serializable value.");
            } else {
                this.state = (NavigationState)serializable;
            }
        } else {
            this.state=   NavigationState.DEFAULT_STATE;
        }


    }

    public final View getAlphaView() {
        return (View) this.alphaView$delegate.getValue();
    }

    public final View getLeftPanel() {
        return (View) this.leftPanel$delegate.getValue();
    }

    public final View getPrimaryPanel() {
        return (View) this.primaryPanel$delegate.getValue();
    }

    public final View getSecondaryPanel() {
        return (View) this.secondaryPanel$delegate.getValue();
    }

    @NotNull
    public final TalrerelButton getPrimaryButton() {
        return (TalrerelButton)this.primaryButton$delegate.getValue();
    }

    @NotNull
    public final TalrerelButton getSecondaryButton() {
        return (TalrerelButton)this.secondaryButton$delegate.getValue();
    }

    /**
     * Closes whichever panel is open, fades the overlay out and returns true, or returns false
     * when already in DEFAULT_STATE. The panel uses the given mode, but the overlay fade always
     * animates.
     */
    public final boolean returnToDefault(@NotNull AnimationMode animType) {
        Checks.checkParameter(animType, "animType");
        switch (this.state) {
            case DISPLAY_PRIMARY:
                this.hidePrimary(animType);
                this.fadeAlpha(AnimationMode.ANIMATE, false);
                this.state = NavigationState.DEFAULT_STATE;
                return true;
            case DISPLAY_SECONDARY:
                this.hideSecondary(animType);
                this.fadeAlpha(AnimationMode.ANIMATE, false);
                this.state = NavigationState.DEFAULT_STATE;
                return true;
            default:
                return false;
        }
    }

    public final void hidePrimary(@NotNull final AnimationMode animType) {
         final ViewAnimator animator = AnimationFactory.createAnimation((View) this.primaryPanel$delegate.getValue(), TransitionType.TO_THE_BOTTOM);
         animator.mode = animType;
         animator.start();
         // After hiding, the primary button shows the arrow-top drawable in its third slot;
         // showPrimary swaps it back to arrow-bottom.
         this.getPrimaryButton().setCompoundDrawablesFromResources(0, 0, R.drawable.ic_action_arrow_top);
    }

    public final void hideSecondary(@NotNull final AnimationMode animType) {
        final ViewAnimator animator = AnimationFactory.createAnimation((View) this.secondaryPanel$delegate.getValue(), TransitionType.TO_THE_BOTTOM);
        animator.mode = animType;
        animator.start();
        // The secondary button uses the first slot instead, with the same top and bottom arrows as
        // the primary button.
        this.getSecondaryButton().setCompoundDrawablesFromResources(R.drawable.ic_action_arrow_top, 0, 0);
    }

    /**
     * A true show value picks ALPHA_IN and false picks ALPHA_OUT on the overlay view; both
     * branches apply animType the same way.
     */
    public final void fadeAlpha(AnimationMode animType, boolean show) {
        if(show) {
            final ViewAnimator animator = AnimationFactory.createAnimation((View) this.alphaView$delegate.getValue(), TransitionType.ALPHA_IN);
            animator.mode = animType;
            animator.start();
        } else {
            final ViewAnimator animator = AnimationFactory.createAnimation((View) this.alphaView$delegate.getValue(), TransitionType.ALPHA_OUT);
            animator.mode = animType;
            animator.start();
        }
    }

    public final void showPrimary(@NotNull AnimationMode animType) {
        // Panels enter with FROM_SIDE_VERTICAL and leave with TO_THE_BOTTOM.
        final ViewAnimator animator = AnimationFactory.createAnimation((View) this.primaryPanel$delegate.getValue(), TransitionType.FROM_SIDE_VERTICAL);
        animator.mode = animType;
        animator.start();
        this.getPrimaryButton().setCompoundDrawablesFromResources(0, 0, R.drawable.ic_action_arrow_bottom);
    }

    public final void showSecondary(@NotNull AnimationMode animType) {
        final ViewAnimator animator = AnimationFactory.createAnimation((View) this.secondaryPanel$delegate.getValue(), TransitionType.FROM_SIDE_VERTICAL);
        animator.mode = animType;
        animator.start();
        this.getSecondaryButton().setCompoundDrawablesFromResources(R.drawable.ic_action_arrow_bottom, 0, 0);
    }

    public static final class NavigationControllerCompanion {
        public NavigationControllerCompanion(Object marker) {
        }
    }
}
