/*
 * On every window-insets dispatch, has the configurator activity hide its system bars again.
 */
package app.ui2;

import android.view.View;
import android.view.WindowInsets;

import com.talrerel.osmose.android.activities.ConfiguratorActivity;

import checks.Checks;

public final class WindowInsetsListener implements View.OnApplyWindowInsetsListener {
    public final ConfiguratorActivity activity;

    public WindowInsetsListener(ConfiguratorActivity configuratorActivity) {
        this.activity = configuratorActivity;
    }

    @Override // android.view.View.OnApplyWindowInsetsListener
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
        ConfiguratorActivity configuratorActivity = this.activity;
        Checks.checkNotNullParameter(configuratorActivity, "this$0");
        Checks.checkNotNullParameter(view, "<anonymous parameter 0>");
        Checks.checkNotNullParameter(windowInsets, "windowInsets");
        // This runs again on each new dispatch, so bars that reappear are hidden once more.
        configuratorActivity.hideSystemBars();
        // The insets are returned unchanged, so none of them are consumed.
        return windowInsets;
    }
}
