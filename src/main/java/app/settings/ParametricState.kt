package app.settings

import app.catalog.DimensionConstraints

/**
 * The parametric choices made in a catalog (dimensions, item counts) and the presenter whose keys
 * they are saved under; [fragment] is set from attach until unbind.
 */
class ParametricState {
    val constraints = DimensionConstraints()
    var fragment: CatalogController? = null
}
