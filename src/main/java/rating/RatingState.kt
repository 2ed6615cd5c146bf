package rating

/**
 * The stored state of the app rating prompt: the app starts counted since it was last postponed,
 * the time before which it waits, and the user's declines (from 2 on it no longer asks).
 */
data class RatingState(val appStarts: Int, val nextPromptTime: Long, val status: Int)
