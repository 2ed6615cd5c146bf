/*
 * Four requirement levels, with the Kotlin entries list built once and returned by getEntries.
 */
package app.configurator3;

import kotlin.enums.EnumEntries;

public enum RequirementLevel {
  ALL,
  REQUIRED,
  REQUIRED_WITH_MINIMAL_DATA,
  REQUIRED_WITH_PHOTOS;

  private static final EnumEntries ENTRIES =
        kotlin.enums.EnumEntriesKt.enumEntries(values());

  public static EnumEntries getEntries() {
    return ENTRIES;
  }
}
