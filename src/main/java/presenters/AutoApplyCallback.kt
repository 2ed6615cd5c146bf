/*
 * A one-method callback; each implementer decides how the navigation help is shown.
 */
package presenters

/**
 * A datasheet screen registered with its presenter: told to show what the presenter has loaded
 * (the configuration, its tabs and photos) once it is there.
 */
interface AutoApplyCallback {
    fun showNavigationHelp()
}
