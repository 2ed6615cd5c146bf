/*
 * Supplies a light grey color int, parsed from its hex string on each call.
 */
package app.configurator2

import android.graphics.Color

/** grey color */
object GreyColor : () -> Int {
    override fun invoke() = Color.parseColor("#DCDCDC")
}
