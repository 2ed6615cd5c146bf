package refresh

/**
 * A part of the screens that refresh(...) can ask to reload.
 */
enum class Refreshable {
    BOOKMARKS,
    CART,
    SETTINGS
}
