package app.callbacks2

/**
 * Result of checking a typed value: the value found, or null with the message to show.
 */
class InputResult(
    @JvmField val value: Any?,
    @JvmField val errorMessageRes: Int
)
