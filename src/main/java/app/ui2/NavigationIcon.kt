/*
 * Which icon starts the toolbar: the drawer toggle or the back arrow.
 */
package app.ui2

/**
 * The icon at the start of a screen's toolbar: the drawer icon, or back.
 */
enum class NavigationIcon {
    DRAWER,
    BACK
}
