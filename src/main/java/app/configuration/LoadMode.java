/*
 * Chooses fetchTags output: FILL adds tags to the entities, GET returns one flat list.
 */
package app.configuration;

import kotlin.enums.EnumEntries;

public enum LoadMode {
  FILL,
  GET;

  private static final EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

  public static EnumEntries getEntries() {
    return $ENTRIES;
  }
}
