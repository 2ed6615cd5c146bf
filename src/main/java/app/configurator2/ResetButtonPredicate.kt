/*
 * True when reset_is_main equals expected and the reset button flag is on; for example expected
 * false matches only when reset is not the main button.
 */
package app.configurator2

import android.content.res.Resources
import com.talrerel.osmose.android.duvivier.R

class ResetButtonPredicate(val expected: Boolean) : (Resources) -> Boolean {
    override fun invoke(resources: Resources) =
        expected == ResourceFlags.loadBooleanFromResources(resources, R.bool.configurator_button_reset_is_main) &&
                ResourceFlags.loadBooleanFromResources(resources, R.bool.configurator_button_reset)
}
