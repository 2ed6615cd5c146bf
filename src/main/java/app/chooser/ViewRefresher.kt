package app.chooser

/**
 * Reapplies the stored auto-open state of the tools.
 */
internal class ViewRefresher(private val holder: ChooserSectionHolder) : () -> Unit {

    override fun invoke() {
        holder.setExpanded(holder.isAutoOpenChooserTools())
    }
}
