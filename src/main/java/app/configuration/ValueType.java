/*
 * Two-constant enum, INT and STRING, whose getEntries returns an entries list built once.
 */
package app.configuration;

import kotlin.enums.EnumEntries;

public enum ValueType {
  INT,
  STRING;

  private static final EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

  public static EnumEntries getEntries() {
    return $ENTRIES;
  }
}
