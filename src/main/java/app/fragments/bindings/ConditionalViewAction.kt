/*
 * Turns a predicate over a ConfiguratorScreen into a two-argument screen action; nothing runs when
 * the predicate holds.
 */
package app.fragments.bindings

import app.android.base.ConfiguratorScreen

/**
 * Calls [onFalse] when [predicate] returns false.
 */
class ConditionalViewAction(
    private val onFalse: () -> Unit,
    private val predicate: (ConfiguratorScreen) -> Boolean
) :
    (ConfiguratorScreen, () -> Unit) -> Unit {
    override fun invoke(configuratorScreen: ConfiguratorScreen, complete: () -> Unit) {
        // The predicate is evaluated once per call.
        val result = predicate(configuratorScreen)
        if (!result) {
            onFalse()
        }
    }
}
