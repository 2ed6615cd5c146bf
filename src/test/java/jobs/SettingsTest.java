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

import app.settings2.DisplayPreferences;
import com.talrerel.osmose.android.activities.SettingsActivity;
import com.talrerel.osmose.android.duvivier.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import start.AppDriver;

/**
 * Job 12: from home, the drawer's settings entry opens the settings list; its help switch turns the
 * showcase screens off in the stored preferences, and on again.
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
        AppDriver.runUntil(() -> false, 1_000);

        View label = AppDriver.findText(settings.findViewById(R.id.fragment_settings_recycler), settings.getString(R.string.general_help));
        assertNotNull("no help item", label);
        SwitchCompat help = ((View) label.getParent()).findViewById(R.id.item_settings_switch);
        boolean before = DisplayPreferences.hasAnyScreen(app);
        assertEquals(before, help.isChecked());
        help.performClick();
        AppDriver.runUntil(() -> false, 300);
        assertEquals(!before, DisplayPreferences.hasAnyScreen(app));
        help.performClick();
        AppDriver.runUntil(() -> false, 300);
        assertEquals(before, DisplayPreferences.hasAnyScreen(app));
    }
}
