/*
 * Each test writes a login through one EncryptedPreferences instance and reads it back through a
 * new one, with the static defaultPreferences field emptied in between. Setup fixes the device id
 * and empties that field before every test, so no test starts from a value an earlier one left
 * there.
 */
package app.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;
import androidx.test.core.app.ApplicationProvider;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Stored credentials: what the login screen keeps is read back after a restart and is not
 * stored in plain text. (A plain Application hosts this: the store needs only a context and the device id.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EncryptedPreferencesTest {

    private Application context;

    @Before
    public void setUp() {
        context = ApplicationProvider.getApplicationContext();
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        EncryptedPreferences.defaultPreferences = null;
    }

    @Test
    public void aStoredValueIsReadBackByANewInstanceAndNotKeptInPlainText() {
        new EncryptedPreferences(context).edit().putString("login", "demo").commit();

        // Emptied again so the second instance does not start from what the first left in the
        // static field.
        EncryptedPreferences.defaultPreferences = null;
        EncryptedPreferences again = new EncryptedPreferences(context);
        assertTrue(again.contains("login"));
        assertEquals("demo", again.getString("login", null));

        // The plain store is checked for the key and, separately, for the raw value under any key.
        SharedPreferences plain = PreferenceManager.getDefaultSharedPreferences(context);
        assertFalse(plain.contains("login"));
        assertFalse(plain.getAll().containsValue("demo"));
    }

    @Test
    public void aValueStoredAfterAClearIsReadBackByANewInstance() {
        // clear and putString share one edit, so the value must survive the clear in the same
        // commit.
        new EncryptedPreferences(context).edit().clear().putString("login", "demo").commit();

        EncryptedPreferences.defaultPreferences = null;
        assertEquals("demo", new EncryptedPreferences(context).getString("login", null));
    }
}
