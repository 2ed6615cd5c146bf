/*
 * Click handler for a home page shortcut that forwards its HomePageShortcut to the fragment's
 * HomeController through handleShortcut. Both branches of the action switch make the same call, so
 * every action value behaves alike.
 */
package app.core.filter;

import android.view.View;

import app.settings.HomeController;
import com.talrerel.osmose.android.activities.fragments.home.SlideHomepageFragment;
import com.talrerel.osmose.core.model.objects.server.HomePageShortcut;
import checks.Checks;

public final class ShortcutClickListener implements View.OnClickListener {

    public final int action;
    public final HomePageShortcut shortcut;
    public final SlideHomepageFragment fragment;

    public ShortcutClickListener(SlideHomepageFragment fragment, HomePageShortcut shortcut, int action){
        this.action = action;
        this.fragment = fragment;
        this.shortcut = shortcut;
    }

    @Override
    public final void onClick(final View it) {

        switch(this.action){
            case 0:
                final SlideHomepageFragment this$0 = this.fragment;
                final HomePageShortcut $shortcut = this.shortcut;
                Checks.checkParameter(this$0, "this$0");
                Checks.checkParameter($shortcut, "$shortcut");
                // The controller is read from the fragment at click time, not at construction, so
                // a controller set later is still used; while it is null the click is ignored.
                HomeController controller = this$0.controller;
                if (controller != null) {
                     controller.handleShortcut($shortcut);
            }
                break;
            default:
                // Any action other than 0 lands here and repeats the same null-checked call.
                final SlideHomepageFragment this$1 = this.fragment;
                final HomePageShortcut $shortcut1 = this.shortcut;
                Checks.checkParameter(this$1, "this$0");
                Checks.checkParameter($shortcut1, "$shortcut");
                HomeController controller1 = this$1.controller;
                if (controller1 != null) {
            controller1.handleShortcut($shortcut1);
        }
        break;
        }


    }


}
