/*
 * Opens the settings screen from home's drawer and checks two of its rows against the app's stored
 * state. The help row's switch must mirror DisplayPreferences.hasAnyScreen, flip it on one click
 * and restore it on a second, so the preference ends as it started. The last update row's text
 * must parse in the default locale's medium date, short time format and lie within an hour of now.
 * That ties it to the download done by AppDriver.toHome.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.merged.TextHelpers;
import app.settings2.DisplayPreferences;
import com.talrerel.osmose.android.activities.SettingsActivity;
import com.talrerel.osmose.android.duvivier.R;

import java.text.DateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import start.AppDriver;

/**
 * From home, the drawer's settings entry opens the settings list; its help switch turns the
 * showcase screens off in the stored preferences, and on again; its catalog last update item shows
 * the date of the start's download.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public final class SettingsTest {

    @Test
    public void helpSwitchStoresTheShowcasePreference() throws Exception {
        Activity home = AppDriver.toHome();
        Application app = RuntimeEnvironment.getApplication();
        Intent open = AppDriver.openFromDrawer(home, R.string.parameters, ".SettingsActivity");
        Activity settings = Robolectric.buildActivity(SettingsActivity.class, open).setup().get();
        // A second of looper time lets the settings list bind its rows before they are searched.
        AppDriver.runUntil(() -> false, 1_000);

        View label = AppDriver.findText(settings.findViewById(R.id.fragment_settings_recycler), settings.getString(R.string.general_help));
        assertNotNull("no help item", label);
        // The switch is looked up in the label's parent, so the row layout must keep the label and
        // the switch under the same parent.
        SwitchCompat help = ((View) label.getParent()).findViewById(R.id.item_settings_switch);
        boolean before = DisplayPreferences.hasAnyScreen(app);
        assertEquals(before, help.isChecked());
        help.performClick();
        // Each click is followed by looper time, so the preference write is done before it is read
        // back.
        AppDriver.runUntil(() -> false, 300);
        assertEquals(!before, DisplayPreferences.hasAnyScreen(app));
        help.performClick();
        AppDriver.runUntil(() -> false, 300);
        assertEquals(before, DisplayPreferences.hasAnyScreen(app));

        // The start's completed download is the catalog's last update, shown as a date and time.
        View updated = AppDriver.findText(settings.findViewById(R.id.fragment_settings_recycler), TextHelpers.capitalizeFirst(settings.getString(R.string.sentence_catalog_last_update)));
        assertNotNull("no last update item", updated);
        String shown = ((TextView) ((View) updated.getParent()).findViewById(R.id.item_settings_text)).getText().toString();
        // parse throws ParseException when the shown text does not follow this format in the
        // default locale.
        Date date = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).parse(shown);
        // 60 * 60 * 1000 is 3,600,000 ms, so any shown time up to an hour either side of the
        // test's clock passes.
        assertTrue(shown, Math.abs(System.currentTimeMillis() - date.getTime()) < 60 * 60 * 1000L);
    }
}
