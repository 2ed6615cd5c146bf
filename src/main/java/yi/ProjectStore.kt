package yi

/**
 * Text helpers that hand on to the Kotlin library.
 */
object ProjectStore {
    /** The text without its leading and trailing white space. */
    @JvmStatic
    fun trim(text: CharSequence): CharSequence = text.trim()
}
