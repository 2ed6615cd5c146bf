package app.ui2

import java.io.Serializable

/**
 * What the toolbar shows in one drawer mode (closed, opened, opened with content): its title,
 * whether its content (the menu) shows, and how the navigation button behaves. Kept across
 * recreation.
 */
class DrawerState : Serializable {
    var text: CharSequence = ""
    var expanded: Boolean = true
    var navigationSource: NavigationSource = NavigationSource.DRAWER

    val isExpanded: Boolean get() = expanded

    fun copyTo(other: DrawerState) {
        other.text = text
        other.expanded = expanded
        other.navigationSource = navigationSource
    }
}
