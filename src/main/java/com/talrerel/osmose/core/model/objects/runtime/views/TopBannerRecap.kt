/*
 * Builds the recap items for the configurator's top banner and decides which kind of banner, if
 * any, a configuration gets. The instance side hands its inputs to ProjectRecapView.forBannerRecap
 * once, at construction, and keeps only the resulting item list. The companion's bannerMode
 * depends only on a global flag and the selected configuration, so it can be called before any
 * recap is built.
 */
package com.talrerel.osmose.core.model.objects.runtime.views

import com.talrerel.osmose.core.model.configuration.ModelConfiguration
import com.talrerel.osmose.core.model.objects.runtime.Configuration
import com.talrerel.osmose.core.model.objects.runtime.Project
import com.talrerel.osmose.core.model.objects.runtime.views.configuration.generic.ConfigurationViewItem
import com.talrerel.osmose.core.model.objects.runtime.views.configuration.generic.TopBannerMode
import com.talrerel.osmose.core.model.objects.runtime.views.project.ProjectRecapView
import com.talrerel.osmose.core.model.objects.server.Accessory
import com.talrerel.osmose.core.model.objects.server.parts.categories.ShadeCategory
import com.talrerel.osmose.core.model.interfaces.parts.InstancelessPart
import java.math.BigDecimal

/**
 * The constructor arguments are not kept as properties; they are used only to build items.
 */
class TopBannerRecap(
    configuration: Configuration,
    project: Project,
    selectedAccessory: Accessory?,
    chooserCategories: List<ShadeCategory>,
    selectedShadeCategory: ShadeCategory?,
    availableShadesFiller: Function2<*, *, *>
) {
    /**
     * Computed once, so later changes to the configuration or selection are not seen until a new
     * recap is built. The cast checks only that the filler is a two-argument function; wrong
     * argument or result types fail only when it is called.
     */
    val items: List<ConfigurationViewItem> = ProjectRecapView.forBannerRecap(
        configuration,
        project,
        selectedAccessory,
        chooserCategories,
        selectedShadeCategory,
        @Suppress("UNCHECKED_CAST") (availableShadesFiller as (ShadeCategory, InstancelessPart) -> BigDecimal)
    ).items

    companion object {
        // A banner is only shown for a configuration with furniture that has at least one accessory or shade
        fun bannerMode(selectedConfiguration: Configuration?): TopBannerMode =
            if (!ModelConfiguration.isConfiguratorBannerRecapEnabled ||
                selectedConfiguration?.hasFurniture()?.not() ?: true ||
                (
                    selectedConfiguration?.accessories()?.isEmpty() ?: true &&
                        selectedConfiguration?.shades()?.isEmpty() ?: true
                    )
            ) {
                // A null configuration ends here, because every elvis falls back to true. An empty
                // accessory list together with an empty shade list also ends here.
                TopBannerMode.NO_BANNER
            } else {
                // The checks run in order, so a modular configuration that also has a collection
                // gets BANNER_MODULAR.
                when {
                    selectedConfiguration?.isModular() ?: false -> TopBannerMode.BANNER_MODULAR
                    selectedConfiguration?.hasCollection() ?: false -> TopBannerMode.BANNER_PRODUCT_CHOOSER
                    else -> TopBannerMode.BANNER
                }
            }
    }
}
