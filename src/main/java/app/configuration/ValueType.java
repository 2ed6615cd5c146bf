package app.configuration;

import kotlin.enums.EnumEntries;

/**
 * Value kinds: integer or string.
 */
public enum ValueType {
  INT,
  STRING;

  private static final EnumEntries $ENTRIES = com.bumptech.glide.d_2.p(values());

  public static EnumEntries getEntries() {
    return $ENTRIES;
  }
}
