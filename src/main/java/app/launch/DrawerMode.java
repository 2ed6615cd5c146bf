/*
 * Enumerates drawer modes, each tied to a fixed string kept in uriValue, with NOT_RECOGNIZED
 * carrying "default"; entries is a cached read-only list of all six.
 */
package app.launch;

import kotlin.enums.EnumEntries;

public enum DrawerMode {
    NOT_RECOGNIZED("default"),
    CATEGORY_OPENING("category_opening"),
    DATASHEET_OPENING("datasheet_opening"),
    FURNITURE_OPENING("furniture_opening"),
    HOME_OPENING("home_opening"),
    PROJECT_CODE("project_code");

    private static final EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());
    public static final Companion Companion = new Companion(null);
    /**
     * Package-private, so only code in app.launch reads these strings.
     */
    final String uriValue;

    private DrawerMode(String str) {
        this.uriValue = str;
    }

    public static EnumEntries getEntries() {
        return entries;
    }

    /** DrawerMode's companion: it holds no members of its own. */
    public static final class Companion {
        Companion(Object marker) {
        }
    }
}
