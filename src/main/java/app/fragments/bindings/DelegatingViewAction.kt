/*
 * Adapts a one-argument screen action to the two-argument form by passing only the screen through.
 */
package app.fragments.bindings

import app.android.base.ConfiguratorScreen

class DelegatingViewAction(private val action: (ConfiguratorScreen) -> Unit) :
    (ConfiguratorScreen, () -> Unit) -> Unit {
    override fun invoke(configuratorScreen: ConfiguratorScreen, consumer: () -> Unit) {
        action(configuratorScreen)
    }
}
