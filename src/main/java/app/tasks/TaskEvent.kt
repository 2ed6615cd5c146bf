package app.tasks

/** The events of editor tasks; the code names none of them. */
enum class TaskEvent
