/*
 * Applies the captured expanded flag and the possibly null text to the holder's top bar, passing
 * false as setText's second argument.
 */
package app.catalog.ui

class UiThreadViewUpdater(
    private val enabled: Boolean,
    private val text: String?,
) : (CatalogTopNavigationHolder) -> Unit {
    override fun invoke(holder: CatalogTopNavigationHolder) {
        holder.topBar.setExpanded(enabled)
        holder.topBar.setText(text, false)
    }
}
