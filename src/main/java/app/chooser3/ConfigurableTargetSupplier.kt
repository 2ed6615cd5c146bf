/*
 * Builds a DisplayFilter in configurable-targets mode from two inputs: the chooser container's
 * current target and the tab type stored in the fragment arguments. The container is found by two
 * tag lookups, first in the activity's fragment manager and then among the main fragment's
 * children. Each missing piece ends in an IllegalStateException rather than a null result.
 */
package app.chooser3

import android.os.Build
import app.filter.DisplayFilter
import app.filter.NavigationContentType as DisplayMode
import app.configuration2.CategoryFilter as ChooserNavigationTabType
import com.talrerel.osmose.android.activities.fragments.visualization.VisualizationMainFragment
import com.talrerel.osmose.android.activities.fragments.visualization.choosers.Chooser_Container
import com.talrerel.osmose.android.activities.fragments.visualization.choosers.navigation.ChooserNavigationTargets
import java.io.Serializable

internal class ConfigurableTargetSupplier(
    private val targets: ChooserNavigationTargets,
) : Function0<DisplayFilter> {
    override fun invoke(): DisplayFilter {
        // A missing main fragment makes the safe-call chain below yield null, and the elvis turns
        // that into the same exception as a missing container.
        val mainFragment = targets
            .requireActivity()
            .supportFragmentManager
            .findFragmentByTag("MainVisualizationFragmentTag") as VisualizationMainFragment?
        val container = mainFragment
            ?.childFragmentManager
            ?.findFragmentByTag("PartChooserFragmentTag") as Chooser_Container?
            ?: throw IllegalStateException("No chooser container available.")
        val target = container.currentTarget() ?: throw IllegalStateException("No target available.")
        val arguments = targets.requireArguments()
        // On API 33 and above the typed getSerializable overload is used. Older releases use the
        // untyped call and cast, so a stored value of another type throws ClassCastException
        // there.
        val tabType: Serializable? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments.getSerializable("ChooserNavigationTabType", ChooserNavigationTabType::class.java)
        } else {
            arguments.getSerializable("ChooserNavigationTabType") as ChooserNavigationTabType?
        }
        // A null tab type throws. The cast back from Serializable holds because both branches
        // yield only ChooserNavigationTabType or null.
        return DisplayFilter(
            displayMode = DisplayMode.CONFIGURABLE_TARGETS,
            targets = target,
            filter = (tabType
                ?: throw IllegalStateException("Could not retrieve ChooserNavigationTabType serializable value.")) as ChooserNavigationTabType,
        )
    }
}
