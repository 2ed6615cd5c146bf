/*
 * Enumerates catalog list types; isParametricDisplay defaults to false and is true only for the
 * four PARAMETRIC_ constants.
 */
package app.listing

enum class CatalogListType(val isParametricDisplay: Boolean = false) {
  ALL_CHILDREN,
  BOOKMARKS,
  CATALOGS,
  CATALOGS_FOR_SEARCH,
  COLLECTION,
  COLLECTION_FOR_REPLACEMENT,
  CONTACT_FORM,
  DIRECT_CHILDREN,
  DATASHEET,
  PARAMETRIC_DIMENSIONS(true),
  PARAMETRIC_DIMENSIONS_OPTISSIME(true),
  PARAMETRIC_ITEM_COUNT(true),
  PARAMETRIC_ITEM_COUNT_OPTISSIME(true),
  SEARCH_RESULTS,
  SPRINGBOARD,
}
