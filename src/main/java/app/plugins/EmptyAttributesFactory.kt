/*
 * Factory that returns a fresh, empty Ktor Attributes on every call.
 */
package app.plugins

import io.ktor.util.Attributes

object EmptyAttributesFactory : () -> Attributes {
    override fun invoke(): Attributes = Attributes()
}
