/*
 * Enumerates accessory inclusion levels; only NONE disables including accessories.
 */
package app.configuration3

enum class AccessoryInclusion(val includeAccessories: Boolean = true) {
    ALL_LOCATIONS,
    COMBINATORICS,
    SIMPLEST,
    NONE(false),
}
