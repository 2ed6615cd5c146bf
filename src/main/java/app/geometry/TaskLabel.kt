package app.geometry

/** The label of an editor task, by its event's name. */
class TaskLabel(val name: String)
