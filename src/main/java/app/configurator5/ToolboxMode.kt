/*
 * Lists the toolbox modes and three flags: closeOnFurnitureChange, closeOnInternalEmptyClic and
 * isFullscreen, in positional order. Example: CATALOG(true, false, true) is fullscreen, closes on
 * furniture change and ignores empty clicks. HandleBackPress reads closeOnInternalEmptyClic.
 */
package app.configurator5

/**
 * The flags are vars on enum singletons, so changing one changes it for every reader.
 */
enum class ToolboxMode(
    var closeOnFurnitureChange: Boolean = false,
    var closeOnInternalEmptyClic: Boolean = true,
    var isFullscreen: Boolean = false
) {
    NO_TOOLBOX(closeOnInternalEmptyClic = false),
    CATALOG(true, false, true),
    CATALOG_REPLACE(true, false, true),
    CONFIGURATION(true, true, false),
    DATASHEET(true, false, true),
    POII(true, true, false),
    RECAP(true, false, true),
    RECAP_CART(true, false, true),
    SETTINGS(true, false, false),
    SCREENSHOTATOR_TOOLS(false, true, false),
    SHADE_CATEGORY_CHOOSER(true, true, true),
    VIDEOS(true, false, true)
}
