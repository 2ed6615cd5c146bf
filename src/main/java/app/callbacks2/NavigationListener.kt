/*
 * Bridges ItemPresenter to a typed callback: bindItem casts the item to T unchecked, so an item of
 * the wrong type fails later, in the implementing class, not at this cast.
 */
package app.callbacks2

import app.launch.Direction
import app.presentation.state.ItemPresenter

/**
 * A screen told when its navigation presenter shows another item of type [T], and in which
 * direction the navigation moved.
 */
interface NavigationListener<T> : ItemPresenter {

    fun onNavigationItemChanged(newItem: T, direction: Direction?)

    @Suppress("UNCHECKED_CAST")
    override fun bindItem(item: Any, direction: Direction?) {
        onNavigationItemChanged(item as T, direction)
    }
}
