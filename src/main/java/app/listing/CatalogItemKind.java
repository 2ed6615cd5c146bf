/*
 * Six plain constants classifying catalog items; they carry no fields or behaviour.
 */
package app.listing;

public enum CatalogItemKind {
  CATALOGS,
  CATEGORIES,
  CONFIGURATION,
  FURNITURES,
  MAIN_CATEGORIES,
  OTHER
}
