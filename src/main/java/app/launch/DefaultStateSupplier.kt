/*
 * Supplies a fresh HelpStepProvider on each call, never a shared one.
 */
package app.launch

object DefaultStateSupplier : Function0<HelpStepProvider> {
    override fun invoke(): HelpStepProvider = HelpStepProvider()
}
