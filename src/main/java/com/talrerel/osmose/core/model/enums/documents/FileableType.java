/*
 * Lists the accepted fileable type strings and checks incoming strings against a fixed set built
 * from them once, when the class loads. Unlike the file type checks, this set depends on no
 * configuration flag and offers no way to rebuild it. fromValue returns its input unchanged when
 * it is one of the listed values, so callers end up with the same text as the constant, and throws
 * IllegalArgumentException otherwise; safeFromValue lower-cases the input first and then applies
 * the same check.
 */
package com.talrerel.osmose.core.model.enums.documents;

import com.google.common.collect.Sets;

import java.util.Locale;
import java.util.Set;

/** Lists all known fileable types. */
public final class FileableType {
  public static final String FILEABLE_TYPE_ACCESSORIZATION_LOCATION = "accessorization::location";
  public static final String FILEABLE_TYPE_ACCESSORY = "accessory";
  public static final String FILEABLE_TYPE_ACCESSORY_CATEGORY = "accessorycategory";
  public static final String FILEABLE_TYPE_ASSEMBLY_THEME = "accessorization::theme";
  public static final String FILEABLE_TYPE_CATALOG = "catalog";
  public static final String FILEABLE_TYPE_CATEGORY = "category";
  public static final String FILEABLE_TYPE_COLLECTION = "collection";
  /** The type to use for documents about configuration instance. */
  public static final String FILEABLE_TYPE_CONFIGURATION_INSTANCE = "configurationinstance";
  public static final String FILEABLE_TYPE_FURNITURE = "furniture";
  public static final String FILEABLE_TYPE_HOMEPAGE = "homepage";
  public static final String FILEABLE_TYPE_HOMEPAGE_SHORTCUTS = "shortcut";
  public static final String FILEABLE_TYPE_MARKERSET = "markerset";
  public static final String FILEABLE_TYPE_PHOTO_VERSION = "photoversion";
  public static final String FILEABLE_TYPE_POINT_OF_INFORMATION = "pointofinformation";
  public static final String FILEABLE_TYPE_PREDEFINED_PROJECT = "predefinedproject";
  /** Type referring to a capture for fileables. */
  public static final String FILEABLE_TYPE_SERVER_CAPTURE = "capture";
  public static final String FILEABLE_TYPE_SHADE = "shade";
  public static final String FILEABLE_TYPE_SHADE_CATEGORY = "shadecategory";
  public static final String FILEABLE_TYPE_STRUCTURE = "structure";
  public static final String FILEABLE_TYPE_THEME = "theme";
  public static final String FILEABLE_TYPE_TREND = "trend";
  public static final String FILEABLE_TYPE_VIDEO = "video";
  public static final String FILEABLE_TYPE_VIDEO_VERSION = "videoversion";
  public static final String FILEABLE_TYPE_ZONE = "zone";

  /**
   * Every constant above is listed here; a new constant that is not added to this set is rejected
   * by fromValue even though it is declared.
   */
  private static final Set<String> VALUES =
      Sets.newHashSet(
          FILEABLE_TYPE_ACCESSORY,
          FILEABLE_TYPE_ACCESSORY_CATEGORY,
          FILEABLE_TYPE_ACCESSORIZATION_LOCATION,
          FILEABLE_TYPE_ASSEMBLY_THEME,
          FILEABLE_TYPE_CATALOG,
          FILEABLE_TYPE_CATEGORY,
          FILEABLE_TYPE_COLLECTION,
          FILEABLE_TYPE_CONFIGURATION_INSTANCE,
          FILEABLE_TYPE_FURNITURE,
          FILEABLE_TYPE_HOMEPAGE,
          FILEABLE_TYPE_HOMEPAGE_SHORTCUTS,
          FILEABLE_TYPE_MARKERSET,
          FILEABLE_TYPE_PHOTO_VERSION,
          FILEABLE_TYPE_POINT_OF_INFORMATION,
          FILEABLE_TYPE_PREDEFINED_PROJECT,
          FILEABLE_TYPE_SERVER_CAPTURE,
          FILEABLE_TYPE_SHADE,
          FILEABLE_TYPE_SHADE_CATEGORY,
          FILEABLE_TYPE_STRUCTURE,
          FILEABLE_TYPE_THEME,
          FILEABLE_TYPE_TREND,
          FILEABLE_TYPE_VIDEO,
          FILEABLE_TYPE_VIDEO_VERSION,
          FILEABLE_TYPE_ZONE);

  private FileableType() {
    // Suppress default constructor for noninstantiability
  }

  /**
   * The match is exact and case-sensitive: "category" is returned as it is, while "Category"
   * throws.
   */
  public static String fromValue(final String value) {
    if (VALUES.contains(value)) {
      return value;
    }
    throw new IllegalArgumentException("Unrecognized fileable type : " + value);
  }

  /**
   * Lower-casing uses the English locale so the result does not depend on the system locale:
   * "Accessorization::Location" becomes "accessorization::location" and is accepted. Null becomes
   * the empty string, which is not in the set, so it throws IllegalArgumentException rather than
   * NullPointerException.
   */
  public static String safeFromValue(final String value) {
    final String lowerCaseValue = (value == null ? "" : value).toLowerCase(Locale.ENGLISH);
    return fromValue(lowerCaseValue);
  }
}
