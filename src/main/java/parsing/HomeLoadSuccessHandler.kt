package parsing

/**
 * Number parsing that hands on to the Kotlin library.
 */
object HomeLoadSuccessHandler {
    /** The value of a decimal long, or null when the text is null or not a long. */
    @JvmStatic
    fun parseLongOrNull(text: String?): Long? = text?.toLongOrNull()
}
