/*
 * A supplier that reads the chooser's navigation item from its arguments and casts it to
 * DisplayFilter.
 */
package app.content

import app.filter.DisplayFilter
import com.talrerel.osmose.android.activities.fragments.visualization.choosers.navigation.content.Chooser_Base

/**
 * Reads the filter the chooser shows from its arguments.
 */
class ChooserConfigInitializer(private val chooser: Chooser_Base) : () -> DisplayFilter {
    /**
     * The unchecked cast throws if the stored item is null or is not a DisplayFilter; nothing here
     * falls back to a default.
     */
    override fun invoke(): DisplayFilter =
        app.settings.BundleArguments.getChooserNavigationItem(chooser.requireArguments()) as DisplayFilter
}
