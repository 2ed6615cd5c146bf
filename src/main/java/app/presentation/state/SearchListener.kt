/*
 * A single callback that carries no data about the reset.
 */
package app.presentation.state

/**
 * A screen with a search form, told when the search is reset.
 */
interface SearchListener {
    fun onSearchReset()
}
