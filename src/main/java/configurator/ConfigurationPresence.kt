/*
 * Lists the load phases, with no behaviour of its own; each constant's ordinal follows the order
 * in which it is declared.
 */
package configurator

/**
 * High-level phase of the configurator's load: nothing loaded, data being read, waiting for or
 * loading in the 3D view, parts being added or removed, or everything displayed.
 */
enum class ConfigurationPresence {
    ABSENT,
    LOADING_DATA,
    WAITING_FOR_3D,
    LOADING_IN_3D,
    LOADING_PART_DATA,
    LOADING_PARTS_IN_3D,
    DISPLAYED,
}
