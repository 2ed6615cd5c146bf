package app.transition

/**
 * Options of a content change in the drawer; given (non-null), they mean the drawer shows
 * content.
 */
class TransitionOptions
