package app.catalog

/**
 * A catalog page registered with its CatalogController: the controller keeps it in its catalog
 * listeners to update its title, tabs and search results.
 */
interface CatalogListener
