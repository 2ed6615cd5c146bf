package app.errors

/**
 * How an error caught in background work is reported: SILENCE drops it (a cancelled job), ERROR
 * passes it on.
 */
enum class ErrorLevel {
    SILENCE,
    ERROR,
}
