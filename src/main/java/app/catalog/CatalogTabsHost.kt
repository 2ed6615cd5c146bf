package app.catalog

/**
 * Multi-catalog host of a catalog shown in the visualization: tells the catalog page how much room
 * it gets.
 */
interface CatalogTabsHost {
    /** False when the catalog is shown as a narrow side panel. */
    val showNavigation: Boolean

    /** False when the catalog is shown as a short bottom panel. */
    val showBackButton: Boolean

    /** True when the catalog is displayed at the bottom of the screen. */
    val bottomDisplay: Boolean
}
