package callbacks

/**
 * A catalog list screen that its CatalogAdapter tells of catalog choices.
 */
interface CatalogCallbacks
