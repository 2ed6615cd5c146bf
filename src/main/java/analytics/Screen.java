/*
 * Lists the app's screens, each holding a lowercase key equal to its name; getEntries returns an
 * EntryList that is built once from values() when the enum class loads.
 */
package analytics;

import enums.EntryList;

/**
 * The full list of screens which are available in the application.
 */
public enum Screen {
  CART("cart"),
  CATALOG("catalog"),
  CONFIGURATOR("configurator"),
  FAVORITE("favorite"),
  HOME("home"),
  PROJECTS("projects"),
  QRCODE("qrcode"),
  SETTINGS("settings"),
  SPLASHSCREEN("splashscreen");

  private static final EntryList $ENTRIES = com.bumptech.glide.DataHelpers.p(values());
  private final String analyticsKey;

  Screen(String analyticsKey) {
    this.analyticsKey = analyticsKey;
  }

  public static EntryList getEntries() {
    return $ENTRIES;
  }
}
