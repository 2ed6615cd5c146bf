/*
 * Sealed base holding the type, cache and debug settings; copyFrom transfers only those three
 * values, never the options map.
 */
package app.config

sealed class ConfigBuilder(val options: Map<*, *>) {

    companion object

    var type: Byte = ConfigDefaults.defaultType()
    var cacheEnabled: Boolean = false
    var debugEnabled: Boolean = false

    fun copyFrom(from: ConfigBuilder) {
        type = from.type
        cacheEnabled = from.cacheEnabled
        debugEnabled = from.debugEnabled
    }


    abstract fun copy(): ConfigBuilder
}
