/*
 * Two-value enum, DATA_LOADING or REMOVE, whose entries list is built once when the class loads.
 */
package app.settings;

import kotlin.enums.EnumEntries;

public enum DataLoadingAction {
  DATA_LOADING,
  REMOVE;

  private static final EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

  public static EnumEntries getEntries() {
    return $ENTRIES;
  }
}
