/*
 * Supplier that returns the container's initial menu item, which may be null.
 */
package app.chooser

import app.configuration2.MenuItem2
import com.talrerel.osmose.android.activities.fragments.visualization.choosers.Chooser_Container

internal class ChooserSelectionLookup(private val container: Chooser_Container) : () -> MenuItem2? {

    override fun invoke(): MenuItem2? = container.findInitialItem()
}
