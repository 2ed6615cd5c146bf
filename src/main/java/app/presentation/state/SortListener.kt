package app.presentation.state

/**
 * A screen that the sort dialog reports the chosen sorting to.
 */
interface SortListener
