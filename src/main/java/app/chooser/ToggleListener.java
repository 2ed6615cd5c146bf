/*
 * Reacts to a compound button's checked change by writing app-wide state, not state on the button
 * itself. Each instance always takes the same branch. Neither branch reads the previous value, so
 * repeated events with the same checked state repeat the same write.
 */
package app.chooser;

import android.content.Context;
import android.widget.CompoundButton;

import app.core.AppController;
import app.core.ServiceLocator;
import app.prefs.AppPreferences;

import checks.Checks;

import com.talrerel.osmose.core.model.utils.parts.AutoApplyMode;
import com.talrerel.osmose.android.util.views.layouts.TalrerelButtonContainer;

/**
 * Kind 0 sets the primary presenter's toolbox to apply everywhere while checked. Any other kind
 * stores the checked state as the NEVER_DISPLAY_AUTO_HELP_IN_AR preference.
 */
public final class ToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;

    public ToggleListener(int kind) {
        this.kind = kind;
    }



    public final void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {

        // Only 0 is matched explicitly; every other kind value takes the preference branch.
        switch (this.kind) {
            case 0 -> {
                AppController.Companion.getClass();
                // Unchecking sets DEFAULT, not whatever mode was in effect before the box was
                // checked.
                ServiceLocator.getPrimaryModel().toolbox.setAutoApplyMode(
                        isChecked ? AutoApplyMode.FORCE_AUTOAPPLY : AutoApplyMode.DEFAULT
                );
            }
            default -> {
                int defaultIndex = TalrerelButtonContainer.DEFAULT_INDEX;
                AppPreferences preferences = AppPreferences.INSTANCE;
                // The context comes from the button, so the preference is written through the
                // view's context.
                Context context = buttonView.getContext();
                Checks.checkNotNullExpressionValue(
                        context, "getContext(...)");
                AppPreferences.setBoolean(
                        context,
                        "NEVER_DISPLAY_AUTO_HELP_IN_AR",
                        isChecked
                );
            }
        }
    }

}
