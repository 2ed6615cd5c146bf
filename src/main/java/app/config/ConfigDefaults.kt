package app.config

/**
 * Default values of the configurations.
 */
object ConfigDefaults {
    /** The type a new configuration starts with. */
    fun defaultType(): Byte = 0
}
