/*
 * Pairs a DimensionType with the tools component id passed to ComponentId. componentId is a getter
 * that returns the same "dimension" string on every read.
 */
package components

import app.render4.ToolsComponent
import app.visualization.rendering.DimensionType
import com.talrerel.toolbox.editiontools.component_manager.ComponentId

/**
 * How a furniture's dimensions are drawn, kept among its model's attributes under [componentId];
 * added to the model, it asks the tools factory for the component that builds that dimension tool.
 */
class DimensionComponent(val type: DimensionType) : ComponentId(ToolsComponent.COMPONENT_ID) {
    val componentId: String get() = "dimension"
}
