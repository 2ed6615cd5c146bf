/*
 * Describes traversal scopes as combinations of boolean flags, so callers can branch on flags
 * rather than on entries; ALL_ entries set allProducts, DRIVER_ entries set usesDriver, and
 * CURRENT_ entries set neither.
 */
package app.export2

/**
 * Restrict the number of [Product] we want to be traversing.
 */
enum class ProductScope(
    val allProducts: Boolean = false,
    val forAccessories: Boolean = false,
    val forLevel1Accessories: Boolean = false,
    val forModulesPairing: Boolean = false,
    val forPossibilities: Boolean = false,
    val forThemes: Boolean = false,
    val isDetailed: Boolean = false,
    val usesDriver: Boolean = false
) {
    /**
     * forAccessories and forLevel1Accessories are separate flags, and no entry sets both.
     */
    ALL_ACCESSORIES(allProducts = true, forAccessories = true),
    ALL_LEVEL_1_ACCESSORIES(allProducts = true, forLevel1Accessories = true),
    ALL_FURNITURES(allProducts = true),
    ALL_FURNITURES_DETAILED(allProducts = true, isDetailed = true),
    ALL_FURNITURE_THEMES(allProducts = true, forThemes = true),
    ALL_POSSIBILITIES(allProducts = true, forPossibilities = true),
    /**
     * Differs from ALL_POSSIBILITIES only by isDetailed.
     */
    ALL_POSSIBILITIES_COMBINATORICS(allProducts = true, forPossibilities = true, isDetailed = true),
    CURRENT_ACCESSORIES(forAccessories = true),
    /**
     * All eight flags keep their false defaults.
     */
    CURRENT_FURNITURE(),
    CURRENT_FURNITURE_DETAILED(isDetailed = true),
    CURRENT_FURNITURE_THEMES(forThemes = true),
    CURRENT_LEVEL_1_ACCESSORIES(forLevel1Accessories = true),
    CURRENT_POSSIBILITIES(forPossibilities = true),
    CURRENT_POSSIBILITIES_COMBINATORICS(forPossibilities = true, isDetailed = true),
    DRIVER_ACCESSORIES(forAccessories = true, usesDriver = true),
    DRIVER_FURNITURE(usesDriver = true),
    DRIVER_FURNITURE_DETAILED(isDetailed = true, usesDriver = true),
    /**
     * The only entry with forModulesPairing set.
     */
    DRIVER_MODULES_PAIRING(forModulesPairing = true, usesDriver = true),
    /**
     * Sets isDetailed along with forPossibilities, the same flags as
     * CURRENT_POSSIBILITIES_COMBINATORICS plus usesDriver.
     */
    DRIVER_POSSIBILITIES(forPossibilities = true, isDetailed = true, usesDriver = true),
    DRIVER_THEMES(forThemes = true, usesDriver = true)
}
