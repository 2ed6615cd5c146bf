package app.catalog

/**
 * A parametric catalog page registered with its CatalogController: the controller keeps it in its
 * parametric listeners while the parametric choices are made.
 */
interface ParametricListener
