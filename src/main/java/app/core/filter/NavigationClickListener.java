/*
 * Click handler that drives the home page's two slide-in panels through the NavigationController
 * returned by HomePageView.getPrimaryLayout. The action code chosen at construction picks the
 * behaviour: 0 closes whatever is open, 1 toggles the primary panel, and any other value toggles
 * the secondary one. The toggles animate the panels and the dimming overlay, then write the new
 * NavigationState back to the controller, whose state field is the only record of which panel is
 * open.
 */
package app.core.filter;

import android.view.View;

import app.launch.AnimationMode;

public final class NavigationClickListener implements View.OnClickListener{
    public final int action;
    public final HomePageView controller;

    public NavigationClickListener(final HomePageView controller, final int action)  {
        this.action = action;
        this.controller = controller;
    }
    @Override
    public final void onClick(final View it) {
        switch(this.action){
            case 0:
            HomePageView $this$with = this.controller;
            NavigationController navigation = $this$with.getPrimaryLayout();
            // Delegates to returnToDefault, which updates the state itself and does nothing when
            // no panel is open; its boolean result is ignored here.
            navigation.returnToDefault(AnimationMode.ANIMATE);

            break;

            case 1:
            HomePageView $this$with1 = this.controller;
            NavigationController navigationController = $this$with1.getPrimaryLayout();
            switch (navigationController.state) {
                case DEFAULT_STATE:
                    navigationController.showPrimary(AnimationMode.ANIMATE);
                    navigationController.fadeAlpha(AnimationMode.ANIMATE, true);
                    navigationController.state = NavigationState.DISPLAY_PRIMARY;
                    break;
                case DISPLAY_PRIMARY:
                    navigationController.hidePrimary(AnimationMode.ANIMATE);
                    navigationController.fadeAlpha(AnimationMode.ANIMATE, false);
                    navigationController.state = NavigationState.DEFAULT_STATE;
                    break;
                // Switching from secondary to primary leaves the overlay alone because it is
                // already shown. For example, state DISPLAY_SECONDARY with action 1 hides the
                // secondary panel, shows the primary one and ends in DISPLAY_PRIMARY with no fade.
                case DISPLAY_SECONDARY:
                    navigationController.hideSecondary(AnimationMode.ANIMATE);
                    navigationController.showPrimary(AnimationMode.ANIMATE);
                    navigationController.state = NavigationState.DISPLAY_PRIMARY;
                    break;
                default:
                    break;
            }
            break;

            default:
            HomePageView $this$with3 = this.controller;
            NavigationController navigationController3 = $this$with3.getPrimaryLayout();
            switch (navigationController3.state) {
                case DEFAULT_STATE:
                    navigationController3.showSecondary(AnimationMode.ANIMATE);
                    navigationController3.fadeAlpha(AnimationMode.ANIMATE, true);
                    navigationController3.state = NavigationState.DISPLAY_SECONDARY;
                    break;
                // The same swap in the other direction, again without fading the overlay.
                case DISPLAY_PRIMARY:
                    navigationController3.hidePrimary(AnimationMode.ANIMATE);
                    navigationController3.showSecondary(AnimationMode.ANIMATE);
                    navigationController3.state = NavigationState.DISPLAY_SECONDARY;
                    break;
                case DISPLAY_SECONDARY:
                    navigationController3.hideSecondary(AnimationMode.ANIMATE);
                    navigationController3.fadeAlpha(AnimationMode.ANIMATE, false);
                    navigationController3.state = NavigationState.DEFAULT_STATE;
                    break;
                default:
                    break;
            }
            break;
        }
}
}
