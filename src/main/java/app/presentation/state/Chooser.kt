/*
 * A single query: containers ask a chooser for its selection state.
 */
package app.presentation.state

/**
 * A chooser as its container sees it: the state of its selection.
 */
interface Chooser {
    fun selectionState(): SearchState
}
