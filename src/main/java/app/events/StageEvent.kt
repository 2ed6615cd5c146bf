package app.events

/** The value a pipeline stage receives. */
typealias StageEvent = Any
