/*
 * Assigns each view type one sort rank per TopBannerMode, which the item comparison checks before
 * any type-specific ordering. The three banner modes share bannerSort. NO_BANNER uses accoSort or
 * configSort depending on a configuration flag, and accoSort defaults to configSort.
 */
package com.talrerel.osmose.core.model.objects.runtime.views.configuration.generic

import com.talrerel.osmose.core.model.configuration.ModelConfiguration

/**
 * The enumeration of each view data types supported by the application.
 */
enum class ConfigurationViewType(configSort: Int, accoSort: Int = configSort, bannerSort: Int) {
    FURNITURE(0, bannerSort = -1), ACCESSORY_CHOOSER(1, bannerSort = 0), PRODUCT_CHOOSER(
        2,
        bannerSort = 0
    ),
    /**
     * For example, with accessories first in NO_BANNER, SHADE_HEADER ranks 6, after
     * ACCESSORY_HEADER at 3 and ACCESSORY at 4.
     */
    SHADE_HEADER(3, 6, -1), SHADE(4, 7, 1), SHADE_CATEGORY_CHOOSER(5, bannerSort = 1), ACCESSORY_HEADER(
        6,
        3,
        -1
    ),
    ACCESSORY(7, 4, 1);

    private val sorting: MutableMap<TopBannerMode, Int> = mutableMapOf()

    /**
     * The map is filled once when the enum loads, so later changes to the flag do not alter the
     * NO_BANNER rank.
     */
    init {
        sorting[TopBannerMode.BANNER] = bannerSort
        sorting[TopBannerMode.BANNER_MODULAR] = bannerSort
        sorting[TopBannerMode.BANNER_PRODUCT_CHOOSER] = bannerSort
        sorting[TopBannerMode.NO_BANNER] = if (ModelConfiguration.areAccessoriesDisplayedBeforeShadesInRecap) {
            accoSort
        } else {
            configSort
        }
    }
    fun sortOrder(usage: TopBannerMode): Int {
        // All four TopBannerMode values are put into the map in init, so the lookup finds an
        // entry.
        return sorting[usage]!!
    }
}
