/*
 * Turns a part's models into a ModelBundle, choosing the factory method by the level's parity and
 * the part type by the part's class.
 */
package factories

import app.configuration.edit.ModelBundle
import app.configurator4.PartFactory
import com.talrerel.osmose.core.model.enums.enums_3d.ConfigurationPartType
import com.talrerel.osmose.core.model.objects.server.BasePart
import com.talrerel.osmose.core.model.objects.server.Shade

/**
 * The level parts are built at: the even levels (critical parts) get a plain model, the odd ones
 * (optional parts) a parametric one.
 */
class PriorityLevel(val level: Int) {
    fun createBundle(part: BasePart<*, *>, key: String): ModelBundle {
        // Any part that is not a Shade counts as an accessory.
        val type = if (part is Shade) ConfigurationPartType.shade else ConfigurationPartType.accessory
        // Level 4 gives a plain part and 3 a parametric one; Kotlin's % keeps the sign, so level
        // -1 also goes parametric.
        return if (level % 2 == 0) {
            PartFactory.createPart(part.models(), type, key)
        } else {
            PartFactory.createParametricPart(part.models(), type, key)
        }
    }
}
