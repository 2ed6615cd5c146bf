/*
 * Validates item orientation strings against the two constants, returning the input unchanged when
 * it matches exactly and throwing IllegalArgumentException otherwise.
 */
package com.talrerel.osmose.core.model.enums.documents;

import com.google.common.collect.Sets;

import java.util.Locale;
import java.util.Set;

public final class ItemOrientation {
  public static final String LANDSCAPE = "landscape";
  public static final String PORTRAIT = "portrait";
  private static final Set<String> VALUES = Sets.newHashSet(LANDSCAPE, PORTRAIT);

  private ItemOrientation() {
    // Suppress default constructor for noninstantiability
  }

  public static String fromValue(final String value) {
    if (VALUES.contains(value)) {
      return value;
    }
    throw new IllegalArgumentException("Unrecognized item orientation : " + value);
  }

  /**
   * "Portrait" becomes "portrait" and is accepted, while null becomes the empty string and throws.
   */
  public static String safeFromValue(final String value) {
    final String lowerCaseValue = (value == null ? "" : value).toLowerCase(Locale.ENGLISH);
    return fromValue(lowerCaseValue);
  }
}
