/*
 * Selects how ApiServices builds a service: DIRECT uses a token-bearing client, CACHED uses the
 * shared client.
 */
package app.spi;

import kotlin.enums.EnumEntries;

public enum FetchMode {
  DIRECT,
  CACHED;

  private static final EnumEntries entries = kotlin.enums.EnumEntriesKt.enumEntries(values());

  public static EnumEntries getEntries() {
    return entries;
  }

}
