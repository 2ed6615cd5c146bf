/*
 * Adapts a one-argument screen action into a two-argument callback by ignoring the Function0
 * argument.
 */
package app.android.base

class WithViewAction(
    private val action: Function1<ConfiguratorScreen, Unit>,
) : Function2<ConfiguratorScreen, Function0<*>, Unit> {
    override fun invoke(
        view: ConfiguratorScreen,
        unit: Function0<*>,
    ) {
        action.invoke(view)
    }
}
