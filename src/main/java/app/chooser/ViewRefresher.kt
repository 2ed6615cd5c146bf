package app.chooser

/**
 * Reapplies the expanded state stored in the layout flag.
 */
internal class ViewRefresher(private val holder: ChooserSectionHolder) : () -> Unit {

    override fun invoke() {
        holder.setExpandedFromLayout(holder.layoutExpanded)
    }
}
