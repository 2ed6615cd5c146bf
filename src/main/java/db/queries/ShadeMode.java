/*
 * Enum of two modes, CLASSIC and SHADE_IDS_ONLY, with its entries list built once and cached.
 */
package db.queries;

import kotlin.enums.EnumEntries;

public enum ShadeMode {
   CLASSIC,
   SHADE_IDS_ONLY;

   private static final EnumEntries $entries = kotlin.enums.EnumEntriesKt.enumEntries(values());

   public static EnumEntries getEntries() {
      return $entries;
   }
}
