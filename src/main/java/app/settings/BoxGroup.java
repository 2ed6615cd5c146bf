/*
 * Single-constant enum whose entries list is built once from values() when the class loads.
 */
package app.settings;

import kotlin.enums.EnumEntries;

public enum BoxGroup {
  DATA;

  private static final EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

  public static EnumEntries getEntries() {
    return $ENTRIES;
  }
}
