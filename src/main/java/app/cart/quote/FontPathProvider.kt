/*
 * Supplies a fixed asset URL that points to the regular Poppins font file bundled in the app's
 * assets.
 */
package app.cart.quote

import app.launch.UiUtils

internal object FontPathProvider :() -> String {
    override fun invoke(): String {
        UiUtils.typefaceCache
        return "file:///android_asset/" +
                "fonts/Poppins-Regular.ttf"
    }
}
