/*
 * Builds a relative GET path: for example, "items" becomes "get/items".
 */
package app.configurator

class GetUrlSupplier
    (private val path: String) : () -> Any {
    override fun invoke(): Any = "get/$path"
}
