package app.fragments.bindings

/**
 * How a fragment's screen was opened: as a screen of its own or from the drawer.
 */
enum class OpeningMode {
    NORMAL,
    DRAWER
}
