/*
 * Reacts to a pick in the visualization. An empty pick turns recap off. It then either removes the
 * part chooser from each fragment, when a previous menu exists, or calls isToolboxOpen. A real
 * pick builds a single-instance InstanceIdList for the picked root and config point, then asks the
 * controller to show it. Picks on configurations that use POIs are accepted only while the
 * CONFIGURATION toolbox shows that same configuration, and their target is narrowed from the
 * previous menu's target type.
 */
package app.configurator5

import app.chooser2.VisualizationPresenter
import com.talrerel.osmose.android.activities.fragments.visualization.VisualizationMainFragment
import com.talrerel.osmose.core.model.objects.runtime.Configuration
import app.picking.SerializedObj
import app.picking.ToolMode
import app.visualization.PartChooserFragmentRemover as PartChooserRemoveAction

internal class PointTargetSelection constructor(
    private val pick: SerializedObj?,
    private val controller: ToolboxController
) : (VisualizationPresenter) -> Any {
    override fun invoke(presenter: VisualizationPresenter): Any {
        if (null == pick) {
            // picking empty space: in this case disallow recap
            controller.needsRecap = false
            // The early return means isToolboxOpen is reached only when no previous menu is
            // recorded.
            if (null != controller.previousConfigurationMenu) {
                presenter.listenerRegistry.shadeParts.forEach { ToggleableListener ->
                    (ToggleableListener as VisualizationMainFragment).runChildOperation(
                        operation = PartChooserRemoveAction
                    )
                }
                return Unit
            }
            controller.isToolboxOpen(true, false)
        } else {
            // The comparison uses nextConfigurationMenu, which ApplyPartChange sets only for
            // in-app-config targets.
            val currentMenu: InstanceIdList? = controller.nextConfigurationMenu
            val currentPoint: ConfigPointInfo? = currentMenu?.configPoint
            // the picked point is already shown: nothing to do unless it is a deletion
            if (currentPoint != null && ConfigPointInfo.from(pick) == currentPoint && pick.shadeMode != ToolMode.DELETE) {
                return Unit
            }
            // show the configuration toolbox (or switch to it) if necessary
            var target = ConfigurationTarget.TARGET_CONFIG_POINT
            val configuration: Configuration? =
                presenter.model.currentState.getConfiguration(pick.rootId)
            var isPOI = false
            // A missing configuration, or one not using POIs, skips these checks and builds a
            // plain TARGET_CONFIG_POINT request with isPOI false.
            if (configuration != null && configuration.isUsingPOIs(true)) {
                if (controller.currentToolbox !== ToolboxMode.CONFIGURATION) {
                    // points of information are only handled while the configuration toolbox is displayed
                    return Unit
                }
                // Matches the picked configuration against the main id of the menu already shown.
                if (controller.previousConfigurationMenu?.mainId == configuration.instanceId()) {
                    // only show accessories / shades chooser
                    val previousMenu = controller.previousConfigurationMenu
                    if (previousMenu != null) {
                        val previousTarget = previousMenu.targetType
                        // Example: a previous target without shades gives an accessories target,
                        // and one with shades but without accessories gives a shades target. One
                        // that includes both keeps TARGET_CONFIG_POINT.
                        if (!previousTarget.includeShades) {
                            target = ConfigurationTarget.TARGET_CONFIG_POINT_ACCESSORIES
                        } else if (!previousTarget.includeAccessories) {
                            target = ConfigurationTarget.TARGET_CONFIG_POINT_SHADES
                        }
                    }
                    isPOI = true
                } else {
                    // only handle POI of the configuration already displayed
                    return Unit
                }
            }
            val instances = listOf(pick.rootId)
            val potentialTarget = ConfigPointInfo.from(pick)
            val request = InstanceIdList(
                target,
                pick.rootId,
                instances,
                isPOI,
                potentialTarget
            )
            // The second argument is true here, while the in-app toggles pass false.
            controller.showConfigurationMenu(request, true)
        }
        return Unit
    }
}
