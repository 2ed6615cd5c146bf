/*
 * Two furniture styles as an enum, with a package-visible static cached field, a companion
 * instance and a Kotlin entries list.
 */
package app.configurator2;

import kotlin.enums.EnumEntries;

public enum FurnitureStyle {
  GENERIC,

  MONSIEUR_MEUBLE;

  static FurnitureStyle cached;

  public static final FurnitureStyle$Companion Companion = new FurnitureStyle$Companion(null);

  private static final EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

  public static EnumEntries getEntries() {
    return $ENTRIES;
  }
}
