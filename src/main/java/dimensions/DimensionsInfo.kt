package dimensions

import app.tool.component.MeasureUnit
import vector.Vector32

/**
 * A part's dimensions for the 3D view (in the engine's axes), the unit they are shown in and
 * whether they count in the dimensions drawn; kept among its model's attributes under [componentId].
 */
class DimensionsInfo {
    var isIncludedInDimensions = true
    var unit: MeasureUnit? = null
    val dimensions = Vector32(0f, 0f, 0f)
    val overallDimensions = Vector32(0f, 0f, 0f)
    val excessDimensions = Vector32(0f, 0f, 0f)
    val componentId: String get() = "dimensions_info"
}
