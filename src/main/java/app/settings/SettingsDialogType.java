/*
 * Names the settings dialogs and derives a tag for each one from a controller.
 */
package app.settings;

import checks.Checks;
import kotlin.enums.EnumEntries;

public enum SettingsDialogType {
    DOWNLOAD_ALL,
    LOGOUT,
    PASSWORD_STORE_MODE,
    PASSWORD_UNLOCK,
    UPDATE;

    private static final EnumEntries ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(SettingsDialogType.values());

    public static EnumEntries getEntries() {
        return ENTRIES;
    }

    public final String tag(BaseFragment2 controller) {
        Checks.checkNotNullParameter(controller, "controller");
        // Example: LOGOUT passes "SettingsControllerDialog-LOGOUT" to controller.keyFor, so each
        // constant gives a distinct input.
        return controller.keyFor("SettingsControllerDialog-" + name());
    }
}
