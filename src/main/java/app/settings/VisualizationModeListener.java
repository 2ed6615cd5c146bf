/*
 * Turns a spinner choice of 3D visualization mode into a stored preference: the position picks a
 * Mode3d, whose serverValue is saved under VISUALIZATION_MODE through AppPreferences.
 */
package app.settings;

import android.view.View;
import android.widget.AdapterView;

import app.prefs.AppPreferences;
import app.settings2.CatalogScreenIds;
import app.settings2.DisplayPreferences;
import com.talrerel.osmose.android.activities.BaseActivity;
import com.talrerel.osmose.core.model.enums.enums_3d.Mode3d;
import kotlin.jvm.internal.Intrinsics;

public final class VisualizationModeListener implements AdapterView.OnItemSelectedListener {
    /**
     * Whether AR may be offered; when false, the AR position falls back to the viewer.
     */
    public final boolean arMode;
    public final SettingsController owner;

    @Override
    public final void onItemSelected(final AdapterView<?> adapterView, final View view, final int position, final long id) {
        Intrinsics.checkNotNullParameter(adapterView, "parent");
        Mode3d mode;
        // Position 0 and any unknown position give SERVER_DEFAULT, position 2 gives VIEWER, and
        // position 1 gives AR only when arMode is true, so position 1 without AR stores the viewer
        // value.
        switch (position) {
            default: {
                mode = Mode3d.SERVER_DEFAULT;
                break;
            }
            case 2: {
                mode = Mode3d.VIEWER;
                break;
            }
            case 1: {
                if (this.arMode) {
                    mode = Mode3d.AR;
                    break;
                }
                mode = Mode3d.VIEWER;
                break;
            }
            case 0: {
                mode = Mode3d.SERVER_DEFAULT;
                break;
            }
        }
        final DisplayPreferences preferences = CatalogScreenIds.companion;
        final BaseActivity activity = this.owner.activity;
        Intrinsics.checkNotNull(activity);
        preferences.getClass();
        Intrinsics.checkNotNullParameter(mode, "mode");
        final AppPreferences instance = AppPreferences.INSTANCE;
        final String serverValue = mode.serverValue();
        Intrinsics.checkNotNullExpressionValue(serverValue, "serverValue(...)");
        // Written on every selection, even when it repeats the current value.
        AppPreferences.setString(activity, "VISUALIZATION_MODE", serverValue);
    }

    @Override
    public final void onNothingSelected(final AdapterView<?> adapterView) {
        Intrinsics.checkNotNullParameter(adapterView, "parent");
    }

    public VisualizationModeListener(final SettingsController owner, final boolean arMode) {
        this.arMode = arMode;
        this.owner = owner;
    }
}
