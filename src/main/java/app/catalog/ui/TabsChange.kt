package app.catalog.ui

import app.catalog.CatalogTab

/**
 * A change of the multi-catalog tabs: the tab selected and the tab removed, either may be null.
 */
class TabsChange(val selected: CatalogTab?, val removed: CatalogTab?)
