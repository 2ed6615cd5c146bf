/*
 * A ConfigBuilder with an on/off flag that copies carry over.
 */
package app.config

/**
 * A configuration built from options, that can be switched on.
 */
class ConfigOptions(options: Map<*, *>) : ConfigBuilder(options) {
    var enabled: Boolean = false

    /**
     * copyFrom runs before enabled is set, so the copy's flag always matches this one.
     */
    override fun copy(): ConfigBuilder = ConfigOptions(options).also {
        it.copyFrom(this)
        it.enabled = enabled
    }
}
