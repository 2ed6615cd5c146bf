package app.selection

/** Which furniture actions the configurator's menu offers for the current selection. */
data class FurnitureActions(
    val add: Boolean = false,
    val duplicate: Boolean = false,
    val remove: Boolean = false,
    val replace: Boolean = false,
)
