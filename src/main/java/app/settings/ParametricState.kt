package app.settings

import app.catalog.DimensionConstraints

/**
 * The parametric choices made in a catalog (dimensions, item counts) and the presenter whose keys
 * they are saved under; [fragment] is set from attach until unbind.
 */
class ParametricState {
    @JvmField
    val constraints = DimensionConstraints()

    /** The item counts and widths chosen, by setting (the constraints' item values). */
    @JvmField
    val values = constraints.itemValues

    @JvmField
    var fragment: CatalogController? = null
}
