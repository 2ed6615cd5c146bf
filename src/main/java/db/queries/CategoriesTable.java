/*
 * Enum with the single constant CATEGORIES, whose entries list is built once and cached.
 */
package db.queries;

import kotlin.enums.EnumEntries;

public enum CategoriesTable {
   CATEGORIES();

   private static final EnumEntries $entries = kotlin.enums.EnumEntriesKt.enumEntries(values());

   public static EnumEntries getEntries() {
      return $entries;
   }
}
