/*
 * Both callbacks take no arguments and answer only with a Boolean that the navigation acts on.
 */
package events

/**
 * A screen the navigation asks when it is shown again (isFavorite, which resets its state) and when
 * back is pressed (isSelectedItem, true when the screen handled it).
 */
interface NavigationListener {
    fun isFavorite(): Boolean

    fun isSelectedItem(): Boolean
}
