package app.text

/** String helpers of the model loaders, which build ids from a prefix and an index. */
object AppExtensionKt {

    /** The prefix followed by the value, e.g. "mesh-" and 2 give "mesh-2". */
    @JvmStatic
    fun concat(prefix: String, value: Any?): String = prefix + value
}
