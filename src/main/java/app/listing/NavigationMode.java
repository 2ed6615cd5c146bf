/*
 * Four plain constants for navigation modes; CategoryToCatalogItem passes one to
 * CatalogItemFactory.
 */
package app.listing;

public enum NavigationMode {
  CLASSIC,
  HOME_MENU,
  HOME_SHORTCUT,
  EXTERNAL
}
