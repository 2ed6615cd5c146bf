/*
 * Each mode is a fixed set of flags that sorting and display code read. NO_BANNER turns every
 * constructor flag off.
 */
package com.talrerel.osmose.core.model.objects.runtime.views.configuration.generic

/**
 * Display mode of the configuration top banner.
 */
enum class TopBannerMode private constructor(
    val isBannerEnabled: Boolean = false,
    val onlyParts: Boolean = false,
    val sortPartsByTarget: Boolean = false,
    val partNamesWithCategories: Boolean = false,
    val hideModularConfigurations: Boolean = false,
    val displayAccessoryChooser: Boolean = false,
    val displayProductChooser: Boolean = false
) {
    /**
     * The arguments follow constructor order. BANNER_MODULAR differs from BANNER only by hiding
     * modular configurations and showing the accessory chooser.
     */
    BANNER(true, true, true, true, false, false, false), BANNER_MODULAR(
        true,
        true,
        true,
        true,
        true,
        true,
        false
    ),
    BANNER_PRODUCT_CHOOSER(true, true, true, true, true, false, true), NO_BANNER(
        false,
        false,
        false,
        false,
        false,
        false,
        false
    );

    /**
     * This mutable flag belongs to each enum constant, so setting it changes the mode for every
     * user in the process.
     */
    var displayShadeCategoryChooser: Boolean = false
}
