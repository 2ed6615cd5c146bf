/*
 * Holds the parts of a configuration state and, when invoked, passes them all to
 * PartFactory.mergeParts to produce the scene content; nothing is merged before that call.
 */
package configurator

import app.configuration.edit.SceneContent
import app.configurator4.PartFactory
import com.talrerel.osmose.core.model.objects.runtime.Configuration
import com.talrerel.osmose.core.model.objects.runtime.InstanceState
import com.talrerel.osmose.core.model.objects.server.Accessory
import com.talrerel.osmose.core.model.objects.server.Document
import com.talrerel.osmose.core.model.objects.server.Shade

/**
 * Builds the 3D data of a configuration state when run: furnitures and parametrics, each with
 * their accessories and shades, and the extra documents.
 */
internal class FurnitureEntry(
    private val furnitures: List<Configuration>,
    private val furnitureAccessories: Map<Configuration, Any>,
    private val furnitureShades: Map<Configuration, Any>,
    private val parametrics: List<Configuration>,
    private val parametricAccessories: Map<Configuration, Any>,
    private val parametricShades: Map<Configuration, Any>,
    private val documents: List<Document>,
    private val automaticPositioning: Boolean,
) : () -> SceneContent {
    /**
     * The maps are held as Map<Configuration, Any> and cast here to the element types that
     * mergeParts takes; the casts are unchecked, so a map whose values are not lists of
     * accessories, or of shade and instance-state pairs, fails only where mergeParts reads those
     * values, not at this line.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): SceneContent = PartFactory.mergeParts(
        furnitures,
        furnitureAccessories as Map<Configuration, List<Accessory>>,
        furnitureShades as Map<Configuration, List<Pair<Shade?, InstanceState?>>>,
        parametrics,
        parametricAccessories as Map<Configuration, List<Accessory>>,
        parametricShades as Map<Configuration, List<Pair<Shade?, InstanceState?>>>,
        documents,
        automaticPositioning,
    )
}
