package app.core.filter

/** The home screen's loading state, shown while no photo point's furniture is loaded. */
object LoadingViewState
