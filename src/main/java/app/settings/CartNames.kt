package app.settings

/** The cart's load completion is the runnable that rebuilds the cart rows (kind 0). */
internal typealias CartLoadCompletion = MultiTaskRunnable2
