/*
 * Three plain constants naming catalog actions; they carry no fields or behaviour.
 */
package app.listing;

public enum CatalogAction {
  ADD_TO_CART,
  DISPLAY_CATEGORY,
  VISUALIZE
}
