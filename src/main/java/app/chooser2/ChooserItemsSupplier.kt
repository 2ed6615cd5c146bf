/*
 * Defers collecting a section's items until invoked, then asks the presenter for that section
 * alone.
 */
package app.chooser2

import com.talrerel.osmose.core.model.objects.runtime.PartChooserItem

/**
 * Supplies the chooser items of one section, read only when no item list is given.
 */
class ChooserItemsSupplier(
    private val presenter: PartChooserPresenter,
    private val section: ChooserSection?
) : Function0<List<PartChooserItem>> {
    /**
     * The section must be set by then; a null section throws NullPointerException at the !!.
     */
    override fun invoke(): List<PartChooserItem> =
        presenter.collectChooserItems(section!!.chooserConfiguration, listOf(section))
}

/** Shades collect their items the same way. */
typealias PartItemsSupplier = ChooserItemsSupplier
