package components

import app.visualization.rendering.DimensionType

/** How a furniture's dimensions are drawn, kept among its model's attributes under [componentId]. */
class DimensionComponent(val type: DimensionType) {
    val componentId: String get() = "dimension"
}
