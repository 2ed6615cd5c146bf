/*
 * Builds the recap of one configuration of a project as a sorted list of view items. The
 * constructor reads the TopBannerMode and turns the configuration's grouped targets into
 * furniture, chooser, part and header items. addTarget merges parts into part views as it goes.
 * Quantity and a project position are set later, the position by RecapViewsByProject. They feed
 * pricing, ecotax and the photo choice, and they take part in equality and ordering. Companion
 * functions create views for banner or classic usage, group views by project while folding similar
 * configurations into quantities, and check that configurations have a positive price.
 */
package com.talrerel.osmose.core.model.objects.runtime.views.project

import com.talrerel.osmose.core.model.enums.prices.PriceDisplayMode
import com.talrerel.osmose.core.model.enums.prices.UserPriceChoice
import com.talrerel.osmose.core.model.interfaces.parts.InstancelessPart
import com.talrerel.osmose.core.model.interfaces.parts.PartInstance
import com.talrerel.osmose.core.model.objects.runtime.Configuration
import com.talrerel.osmose.core.model.objects.runtime.Project
import com.talrerel.osmose.core.model.objects.runtime.configuration.ConfigurableTarget
import com.talrerel.osmose.core.model.objects.runtime.views.TopBannerRecap
import com.talrerel.osmose.core.model.objects.runtime.views.configuration.ConfigurationViewAccessoryChooser
import com.talrerel.osmose.core.model.objects.runtime.views.configuration.ConfigurationViewAccessoryHeader
import com.talrerel.osmose.core.model.objects.runtime.views.configuration.ConfigurationViewFurniture
import com.talrerel.osmose.core.model.objects.runtime.views.configuration.ConfigurationViewPart
import com.talrerel.osmose.core.model.objects.runtime.views.configuration.ConfigurationViewProductChooser
import com.talrerel.osmose.core.model.objects.runtime.views.configuration.ConfigurationViewShadeHeader
import com.talrerel.osmose.core.model.objects.runtime.views.configuration.generic.ConfigurationViewItem
import com.talrerel.osmose.core.model.objects.runtime.views.configuration.generic.TopBannerMode
import com.talrerel.osmose.core.model.objects.server.Accessory
import com.talrerel.osmose.core.model.objects.server.AssemblyLocation
import com.talrerel.osmose.core.model.objects.server.BasePart
import com.talrerel.osmose.core.model.objects.server.Zone
import com.talrerel.osmose.core.model.objects.server.parts.categories.ShadeCategory
import java.io.Serializable
import java.math.BigDecimal
import app.android.util.CollectionUtils

/**
 * Recap of a [Configuration] of a [Project], as a sorted list of [ConfigurationViewItem]s.
 *
 *
 * It shows the photo of the [Project] when the configuration is alone in its project.
 */
class ProjectRecapView private constructor(
    val configuration: Configuration,
    private val project: Project,
    selectedAccessory: Accessory?,
    chooserCategories: List<ShadeCategory>,
    selectedShadeCategory: ShadeCategory?,
    topBannerMode: TopBannerMode,
    availableShadesFiller: ((ShadeCategory, InstancelessPart) -> BigDecimal)?
) : Serializable, Comparable<ProjectRecapView> {
    /**
     * Starts at -1; nothing in this class assigns it.
     */
    var id: Long = -1

    /**
     * Stays ALONE until RecapViewsByProject sets it. mainPhoto reads it, and it takes part in
     * equals, hashCode and compareTo, so setting it changes how the view compares and hashes.
     */
    private var projectPosition: ProjectRecapItemPosition = ProjectRecapItemPosition.ALONE

    /**
     * Filled only by the constructor and addTarget, then sorted; it stays empty when the
     * configuration has no furniture.
     */
    val items: MutableList<ConfigurationViewItem> = mutableListOf()

    /**
     * Multiplier for totalPrice and totalEcotax; it starts at 1, and sortByProject raises it by
     * one for each later view with a similar configuration in the same project.
     */
    var quantity = 1

    /**
     * RecapViewsByProject sets ALONE when the project has one configuration, otherwise BOTTOM for
     * the last sorted view and MIDDLE for the others.
     */
    enum class ProjectRecapItemPosition {
        ALONE, BOTTOM, MIDDLE
    }

    init {
        val targets = configuration.targets.allTargetsGrouped()
        // Without furniture no item is added and the recap stays empty.
        if (configuration.hasFurniture()) {

            // onlyParts drops the furniture view and both headers, leaving only part views and
            // choosers.
            if (!topBannerMode.onlyParts) {
                items.add(ConfigurationViewFurniture(topBannerMode, configuration))
            }
            if (topBannerMode.displayAccessoryChooser) {
                items.add(
                    ConfigurationViewAccessoryChooser(
                        topBannerMode,
                        configuration,
                        selectedAccessory
                    )
                )
            }
            if (topBannerMode.displayProductChooser && configuration.hasFurniture() && configuration.hasCollection()) {
                items.add(ConfigurationViewProductChooser(topBannerMode, configuration))
            }

            var hasAccessory = false
            var hasShade = false
            // Each target is dispatched by the type of its base target: assembly locations feed
            // the accessory flag, zones feed the shade flag.
            for (target in targets) {
                val assemblyLocation = target.baseTarget

                if (assemblyLocation is AssemblyLocation) {
                    // `or` does not short-circuit, so addTarget runs for every target even once
                    // the flag is true; with `||`, the parts of later targets would not be added.
                    hasAccessory = hasAccessory or addTarget(
                        topBannerMode,
                        chooserCategories,
                        selectedShadeCategory,
                        availableShadesFiller,
                        target
                    )
                } else if (assemblyLocation is Zone) {
                    hasShade = hasShade or addTarget(
                        topBannerMode,
                        chooserCategories,
                        selectedShadeCategory,
                        availableShadesFiller,
                        target
                    )
                } else {
                    // Any other base target type aborts construction with this exception.
                    throw IllegalArgumentException("Unsupported target " + target.baseTarget)
                }
            }

            if (!topBannerMode.onlyParts) {
                val hasAccessoriesPrice: Boolean = configuration.assemblyThemeInstance().hasThemeWithPrice()
                // The accessory header appears when an accessory part was shown or when the
                // assembly theme carries a price, even with no visible accessory part.
                if (hasAccessory || hasAccessoriesPrice) {
                    items.add(ConfigurationViewAccessoryHeader(topBannerMode, configuration))
                }

                val hasConfigShade: Boolean = configuration.themeInstance().theme() != null
                val hasConfigurableShadeOrPrice = configuration.furniture().shadeConfig().isThemeConfigurable || configuration.themeInstance().hasThemeWithPrice()
                // Example: with no visible shade part, a set theme that is configurable in the
                // furniture's shade config still adds the header, while a theme that is neither
                // configurable nor priced adds none.
                if (hasShade || (hasConfigShade && hasConfigurableShadeOrPrice)) {
                    items.add(ConfigurationViewShadeHeader(topBannerMode, configuration))
                }
            }
        }
        // Sorting uses the items' own ordering, so the insertion order above does not decide the
        // display order.
        items.sort()
    }

    fun project(): Project = project

    fun projectPosition(): ProjectRecapItemPosition = projectPosition

    fun setProjectPosition(projectPosition: ProjectRecapItemPosition) {
        this.projectPosition = projectPosition
    }

    /**
     * @return `true` if at least one part of the target was added to the recap, `false` otherwise.
     */
    private fun addTarget(
        topBannerMode: TopBannerMode,
        chooserCategories: List<ShadeCategory>,
        selectedShadeCategory: ShadeCategory?,
        availableShadesFiller: ((ShadeCategory, InstancelessPart) -> BigDecimal)?,
        target: ConfigurableTarget
    ): Boolean {
        // Shade targets look up their instances in the shade map and other targets in the
        // accessory map; instances without an entry are skipped.
        val isForShade = target.isForShades
        val partsMap: Map<out PartInstance, BasePart<*, *>> =
            if (isForShade) configuration.shades() else configuration.accessories()
        val parts = mutableListOf<BasePart<*, *>>()
        for (instance in target.allInstances) {
            val part = partsMap[instance]
            if (part != null) {
                parts.add(part)
            }
        }
        val recapParts = mutableListOf<BasePart<*, *>>()
        for (part in parts) {
            // A part is kept when it is visible in the recap and, for accessories when the mode
            // hides modular configurations, not modular.
            val resultMatch = part.isVisibleInRecap
                && (isForShade || !topBannerMode.hideModularConfigurations || !(part as Accessory).isModular(true))
            if (resultMatch) {
                recapParts.add(part)
            }
        }
        // viewPart is resolved once per call. The first kept part either merges into an existing
        // mergeable part view of the same type or is added as a new view. Every later part of this
        // target is counted into that same view through addCount. Example: kept parts A, B and C
        // with no mergeable item give one view for A that counts B and C.
        var viewPart: ConfigurationViewPart? = null
        for (part in recapParts) {
            val partView = ConfigurationViewPart(topBannerMode, part, configuration)
            if (topBannerMode.partNamesWithCategories) {
                partView.displayCategoriesInName()
            }
            if (viewPart == null) {
                for (item in items) {
                    if (item.type == partView.type && item is ConfigurationViewPart) {
                        if (item.canBeMergedWith(partView)) {
                            viewPart = item
                            break
                        }
                    }
                }
            }
            if (viewPart == null) {
                items.add(partView)
                // Shade extra views, built from the chooser categories, are added only alongside a
                // new part view, never when counting into an existing one.
                if (isForShade) {
                    items.addAll(
                        partView.createShadeExtraView(
                            chooserCategories,
                            selectedShadeCategory,
                            @Suppress("UNCHECKED_CAST") (availableShadesFiller as ((ShadeCategory, com.talrerel.osmose.core.model.objects.server.Shade) -> Unit)?)
                        )
                    )
                }
                viewPart = partView
            } else {
                viewPart.addCount(partView)
            }
        }
        // Reports kept parts rather than new views, so a target merged fully into an existing view
        // still sets the caller's flag.
        return recapParts.isNotEmpty()
    }

    /**
     * Price is computed under the INCLUDED display mode; with a price of 10 and quantity 3 the
     * result is 30, or 10 when includeQuantity is false.
     */
    fun totalPrice(includeQuantity: Boolean = true): BigDecimal =
        configuration.withPriceDisplayMode(null, PriceDisplayMode.INCLUDED, null, null, null) { it.price() }.let {
            if (includeQuantity) it.multiply(quantity.toBigDecimal()) else it
        }

    fun totalEcotax(): BigDecimal = configuration.ecotax().multiply(quantity.toBigDecimal())

    fun mainPhoto(): String? {
        // takeIf yields null unless the position is ALONE, so only a lone view uses the project's
        // main photo. If that photo is null, or the view is BOTTOM or MIDDLE, the configuration's
        // photo is used.
        return takeIf { projectPosition == ProjectRecapItemPosition.ALONE }?.project?.mainPhoto()
            ?: configuration.mainPhoto()
    }

    override fun toString() = "$configuration (x$quantity)"

    /**
     * Compares quantity, project, position and configuration, the same fields hashCode mixes, so
     * equal views hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is ProjectRecapView) {
            return false
        }
        if (!CollectionUtils.equals(quantity, other.quantity)) {
            return false
        }
        if (!CollectionUtils.equals(project, other.project)) {
            return false
        }
        return if (projectPosition != other.projectPosition) false else CollectionUtils.equals(configuration, other.configuration)
    }

    override fun hashCode(): Int {
        var result = 0
        result = CollectionUtils.hash(result, quantity)
        result = CollectionUtils.hash(result, project)
        result = CollectionUtils.hash(result, projectPosition)
        result = CollectionUtils.hash(result, configuration)
        return result
    }

    /**
     * Orders by project, then configuration, quantity and position; RecapViewsByProject sorts its
     * views with this ordering.
     */
    override fun compareTo(other: ProjectRecapView): Int {
        var result = CollectionUtils.compare(project, other.project)
        if (result == 0) {
            result = CollectionUtils.compare(configuration, other.configuration)
        }
        if (result == 0) {
            result = quantity.compareTo(other.quantity)
        }
        if (result == 0) {
            result = CollectionUtils.compare(projectPosition, other.projectPosition)
        }
        return result
    }

    companion object {
        /**
         * @param projectRecapViews A non-null list of [ProjectRecapView].
         */
        fun extractSingleProjectPhoto(projectRecapViews: List<ProjectRecapView>): String? {
            // Walks all views and keeps the last non-null project photo among views with
            // furniture; the result is null when the list is empty or no view qualifies.
            var photoUrl: String? = null
            for (item in projectRecapViews) {
                if (item.configuration.hasFurniture()) {
                    val itemPhoto = item.project().photo()
                    if (itemPhoto != null) {
                        photoUrl = itemPhoto
                    }
                }
            }
            return photoUrl
        }

        @JvmStatic
        fun forBannerRecap(
            configuration: Configuration,
            project: Project,
            selectedAccessory: Accessory?,
            chooserCategories: List<ShadeCategory>,
            selectedShadeCategory: ShadeCategory?,
            availableShadesFiller: (ShadeCategory, InstancelessPart) -> BigDecimal
        ) =
            ProjectRecapView(
                configuration,
                project,
                selectedAccessory,
                chooserCategories,
                selectedShadeCategory,
                TopBannerRecap.bannerMode(configuration),
                availableShadesFiller
            )


        @JvmStatic
        fun classicUsage(configuration: Configuration, project: Project) = ProjectRecapView(
            configuration,
            project,
            null,
            emptyList(),
            null,
            TopBannerMode.NO_BANNER,
            null
        )

        /**
         * Groups views in a map keyed by project, so projects are matched by their equals and
         * hashCode.
         */
        fun Collection<ProjectRecapView>.sortByProject(): List<RecapViewsByProject> =
            mutableMapOf<Project, MutableList<ProjectRecapView>>().also { map ->
                for (item in this) {
                    // When views of this project already hold a similar configuration, each of
                    // them gains one in quantity and the incoming view is dropped; sameConfig
                    // stays true only when none matched. Example: three views with similar
                    // configurations in one project end as one view with quantity 3.
                    if (map.containsKey(item.project())) {
                        var sameConfig = true
                        val configurations = map[item.project()]!!
                        for (config in configurations) {
                            if (config.configuration.isSimilarTo(item.configuration)) {
                                config.quantity += 1
                                sameConfig = false
                            }
                        }
                        configurations.takeIf { sameConfig }?.add(item)
                    } else {
                        map[item.project()] = mutableListOf(item)
                    }
                }
            }.mapNotNull { entry ->
                val project = entry.key
                val items = entry.value
                // A project is left out entirely when any of its basic configurations has
                // furniture that cannot be added to the cart.
                val offerShadeConfigForbidden = project.basicConfigurations().find {
                    it.hasFurniture() && !it.furniture().canBeAddedToCart
                }
                if (offerShadeConfigForbidden == null) {
                    RecapViewsByProject(project, items)
                } else {
                    null
                }
            }

        /**
         * @param configurations The [Collection] of [Configuration]s to check.
         * @return `true` if all the [Configuration]s have a positive price, `false` otherwise.
         */
        @JvmStatic
        fun checkConfigurationsPriceAvailability(configurations: Collection<Configuration>) =
            configurations.all {
                // Prices with the user price choice disabled; a price of zero or below makes the
                // result false, and an empty collection gives true.
                val price = it.withPriceDisplayMode(null, null, null, UserPriceChoice.DISABLED, null) { priceable ->
                    priceable.price()
                }
                price > BigDecimal.ZERO
            }

        fun Collection<ProjectRecapView>.checkPriceAvailability() =
            checkConfigurationsPriceAvailability(map { it.configuration })
    }
}
