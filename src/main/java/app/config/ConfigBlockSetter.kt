/*
 * Sets enabled only when the builder is a ConfigOptions; any other builder is left unchanged.
 */
package app.config

object ConfigBlockSetter : (ConfigBuilder) -> Unit {
    override fun invoke(configBuilder: ConfigBuilder) {
        if (configBuilder is ConfigOptions)
            configBuilder.enabled = true
    }
}
