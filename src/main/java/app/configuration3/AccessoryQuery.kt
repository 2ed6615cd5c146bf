package app.configuration3

import com.talrerel.osmose.core.model.interfaces.ConfigurationCreator
import com.talrerel.osmose.core.model.objects.runtime.Configuration

class AccessoryQuery(
    val furnitureId: Long,
    val furnitureReference: String,
    val configuration: Configuration? = null,
    val category: ConfigurationCategory,
    val creator: ConfigurationCreator,
    val defaultPartsSource: ConfigurationCreator,
) {

    var selected: Boolean = false
    var visible: Boolean = false

    /**
     * Defaults to NONE, so accessories stay excluded unless the caller changes this.
     */
    var accessoryLevel: AccessoryInclusion = AccessoryInclusion.NONE

    /**
     * Starts at -1 until a position is assigned.
     */
    var position: Long = -1L
    val selectedOptions = ArrayList<Any>()
    val excludedOptions = ArrayList<Any>()

    /**
     * NONE by default, which also turns shades off.
     */
    var shadeSetting: GenerationMode = GenerationMode.NONE

    val generatedOptions = ArrayList<Any>()
    val generatedOptionsExtra = ArrayList<Any>()

    /** Parts found by default are loaded into the configurations that are enumerated. */
    var loadDefaultParts: Boolean = false

    /** Enumeration stops at the first modular accessory. */
    var stopOnModular: Boolean = false

    /** Deepest accessory level enumerated; a negative value means no limit. */
    var maxLevel: Long = -1L

    /** References kept (all when empty) and left out of the results. */
    val includedAccessoryReferences = ArrayList<String>()
    val excludedAccessoryReferences = ArrayList<String>()
    val includedShadeReferences = ArrayList<String>()
    val excludedShadeReferences = ArrayList<String>()

    /** The creator whose parts the enumeration reads (accessories available at a location). */
    val partsProvider: ConfigurationCreator
        get() = creator

    fun applyLevel(level: AccessoryInclusion) {
        accessoryLevel = level
    }
}
