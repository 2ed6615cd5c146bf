/*
 * Saves a spinner selection to preferences; the code given at construction picks the setting that
 * is written and the type of the payload. Code 0 parses the selected item's text as an int filter
 * order and then refreshes the settings renderer. Codes 1 and 2 store the selected position as the
 * screenshot dimension mode or the screenshot overlay mode, using the settings activity. Any other
 * code stores the position under the preference key carried in the payload. Clearing the selection
 * changes nothing.
 */
package app.settings;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import checks.Checks;
import app.prefs.AppPreferences;
import app.screenshot.ScreenshotDimensionMode;
import app.screenshot.ScreenshotMode;
import app.screenshot.ScreenshotOverlayMode;
import app.settings2.CatalogScreenIds;
import app.settings2.DisplayPreferences;
import com.talrerel.osmose.android.activities.BaseActivity;

public final class SpinnerItemSelectedListener implements AdapterView.OnItemSelectedListener {
    public final int code;
    public final Object payload;

    public SpinnerItemSelectedListener(Object payload, int code) {
        this.code = code;
        this.payload = payload;
    }

    @Override
    public final void onItemSelected(AdapterView parent, View view, int position, long id) {
        int code = this.code;
        Object payload = this.payload;
        switch (code) {
            case 0: {
                Checks.checkNotNullParameter(parent, "parent");
                String text = parent.getItemAtPosition(position).toString();
                // The item text must be a decimal integer. "3" stores 3, while non-numeric text
                // throws NumberFormatException before anything is saved.
                int orderLevel = Integer.parseInt(text);
                DisplayPreferences displayPreferences = CatalogScreenIds.displayPreferences;
                Context context = parent.getContext();
                Checks.checkNotNullExpressionValue(context, "getContext(...)");
                displayPreferences.getClass();
                // The value is saved before the renderer refresh runs.
                AppPreferences.setInt(context, orderLevel, "FILTER_ORDER");
                SettingsController.refreshRenderer((SettingsController) payload);
                break;
            }
            case 1: {
                Checks.checkNotNullParameter(parent, "parent");
                ScreenshotMode mode = ScreenshotDimensionMode.INSTANCE;
                BaseActivity activity = ((SettingsController) payload).activity;
                Checks.checkNotNull(activity);
                // Unlike code 0, the stored value is the position, not the item text, so choosing
                // the third entry saves 2.
                mode.saveMode(activity, position);
                break;
            }
            case 2: {
                Checks.checkNotNullParameter(parent, "parent");
                ScreenshotMode mode2 = ScreenshotOverlayMode.INSTANCE;
                BaseActivity activity2 = ((SettingsController) payload).activity;
                Checks.checkNotNull(activity2);
                mode2.saveMode(activity2, position);
                break;
            }
            default: {
                Checks.checkNotNullParameter(parent, "parent");
                AppPreferences prefs = AppPreferences.INSTANCE;
                Context context = parent.getContext();
                Checks.checkNotNullExpressionValue(context, "getContext(...)");
                // The payload must be a String key here; selecting position 0 stores 0 under that
                // key.
                AppPreferences.setInt(context, position, (String) payload);
            }
        }
    }

    @Override
    public final void onNothingSelected(AdapterView parent) {
        // Every branch only checks parent, so no preference is cleared or changed.
        switch (code) {
            case 0:
                Checks.checkNotNullParameter(parent, "parent");
                return;
            case 1:
                Checks.checkNotNullParameter(parent, "parent");
                return;
            case 2:
                Checks.checkNotNullParameter(parent, "parent");
                return;
            default:
                Checks.checkNotNullParameter(parent, "parent");
                return;
        }
    }
}
