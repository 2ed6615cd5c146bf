package app.configuration3

import com.talrerel.osmose.core.model.interfaces.ConfigurationCreator
import com.talrerel.osmose.core.model.objects.runtime.Configuration

class AccessoryQuery(
    val furnitureId: Long,
    val furnitureRef: String,
    val configuration: Configuration? = null,
    val type: FurnitureType,
    val creator: ConfigurationCreator,
    val creatorConstructionOnly: ConfigurationCreator,
) {

    var selected: Boolean = false
    var visible: Boolean = false

    /**
     * Defaults to NONE, so accessories stay excluded unless the caller changes this.
     */
    var accessories: AccessoryInclusion = AccessoryInclusion.NONE

    /**
     * Starts at -1 until a position is assigned.
     */
    var position: Long = -1L
    val selectedOptions = ArrayList<Any>()
    val excludedOptions = ArrayList<Any>()

    /**
     * NONE by default, which also turns shades off.
     */
    var generationMode: GenerationMode = GenerationMode.NONE

    val generatedOptions = ArrayList<Any>()
    val generatedOptionsExtra = ArrayList<Any>()
}
