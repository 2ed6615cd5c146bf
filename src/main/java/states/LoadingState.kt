package states

/** A screen's content is being loaded. */
object LoadingState
