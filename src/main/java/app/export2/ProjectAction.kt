/*
 * Lists the actions offered on the current project, each with a readable label, an optional
 * capture kind and flags for 3D loading and empty models; every entry with a capture kind also
 * sets loadsIn3D.
 */
package app.export2

import app.configurator.CaptureKind

/**
 * An action available to run on the current project.
 *
 * @property[loadsIn3D] Whether the action requires loading furnitures in 3D.
 * @property[convertToEmptyModels] Whether the action should remove models in the furnitures.
 */
enum class ProjectAction(
    val readableName: String,
    val screenshot: CaptureKind? = null,
    val loadsIn3D: Boolean = false,
    val convertToEmptyModels: Boolean = false
) {
    /**
     * The only entry without a capture kind that converts to empty models.
     */
    EXPORT_ACCESSORIES("Export accessories", convertToEmptyModels = true),
    EXPORT_CONFIFURATION("Export configurations"),
    REPORT_CONFIGURATION_IDS("Create a report containing configuration ids"),
    REPORT_THEMES("Create a report containing themes"),
    /**
     * The only report entry that loads in 3D.
     */
    REPORT_DIMENSION_CHECKER("Create a report about dimensions problems", loadsIn3D = true),
    REPORT_CONFIG_CHOICES("Create a report about config targets and config choices"),
    REPORT_NO_CONFIGURATION("Create a report about configuration problems"),
    REPORT_POSSIBILITIES("Create a report about possibilities"),
    /**
     * Takes every default: no capture kind, no 3D loading, and models are kept.
     */
    SAVE_PROJECT("Save the current project"),
    /**
     * The accessory and module-pairing captures set convertToEmptyModels, so per the property doc
     * the models in the furnitures are removed; the furniture, possibility and theme captures keep
     * them.
     */
    SCREENSHOT_ACCESSORIES(
        readableName = "Take a screenshot of accessories with an empty structure",
        screenshot = CaptureKind.AUTOMATIC_ACCESSORY,
        loadsIn3D = true,
        convertToEmptyModels = true
    ),
    SCREENSHOT_FURNITURES(
        readableName = "Take a screenshot of furnitures",
        screenshot = CaptureKind.AUTOMATIC_FURNITURE,
        loadsIn3D = true
    ),
    SCREENSHOT_MODULES_PAIRING(
        readableName = "Take a screenshot of modules two by two",
        screenshot = CaptureKind.AUTOMATIC_MODULE_PAIRING,
        loadsIn3D = true,
        convertToEmptyModels = true
    ),
    SCREENSHOT_POSSIBILITIES(
        readableName = "Take a screenshot of all the possibilities",
        screenshot = CaptureKind.AUTOMATIC_CONFIGURATION,
        loadsIn3D = true
    ),
    /**
     * Apart from its capture kind, it has the same settings as SCREENSHOT_FURNITURES and
     * SCREENSHOT_POSSIBILITIES.
     */
    SCREENSHOT_THEMES(
        readableName = "Take a screenshot themes",
        screenshot = CaptureKind.AUTOMATIC_THEME,
        loadsIn3D = true
    )
}
