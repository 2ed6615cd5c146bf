package app.callbacks2

import app.launch.Direction

/**
 * Told when a navigation stack shows another item, and in which direction it moved.
 */
interface NavigationListener<T> {
    fun onNavigationItemChanged(newItem: T, direction: Direction?)
}
