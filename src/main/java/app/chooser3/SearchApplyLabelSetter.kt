/*
 * Sets the holder's apply button text to the string given at construction on every invocation.
 */
package app.chooser3


internal class SearchApplyLabelSetter(
    private val text: String,
) : Function1<ChooserNavigationContentHolder, Unit> {
    override fun invoke(it: ChooserNavigationContentHolder) {
        it.applyButton.text = text
    }
}
