/*
 * Two shortcut tabs, TRENDS and SHORTCUT, whose entries list is built once when the class loads.
 */
package app.settings;

import kotlin.enums.EnumEntries;

public enum ShortcutTab {
  TRENDS,
  SHORTCUT;

  private static final EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

  public static EnumEntries getEntries() {
    return $ENTRIES;
  }
}
