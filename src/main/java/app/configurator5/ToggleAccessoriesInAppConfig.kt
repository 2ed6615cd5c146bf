/*
 * Toggles the accessories in-app configuration.
 */
package app.configurator5

import app.chooser2.VisualizationPresenter
import com.talrerel.osmose.core.model.objects.runtime.Configuration

internal class ToggleAccessoriesInAppConfig constructor(private val controller: ToolboxController) :
    (VisualizationPresenter) -> Any? {
    override fun invoke(presenter: VisualizationPresenter): Any? {
        // An empty result becomes null, so nothing is shown and null is returned.
        val accessoryConfigurations: List<Configuration>? =
            presenter.model.currentState.getTargetConfigurations(false, true)
                .ifEmpty { null }

        if (accessoryConfigurations != null) {
            val configuration = accessoryConfigurations.firstOrNull()
            // A modular first configuration only flips the controller's opened flag. Otherwise all
            // the configurations go into one accessories in-app menu, shown with false.
            if (configuration != null && configuration.isModular) {
                controller.setOpened(!controller.opened)
            } else {
                val openInAppConfig = InstanceIdList.openInAppConfigForTarget(
                    accessoryConfigurations,
                    targetType = ConfigurationTarget.TARGET_ACCESSORIES_IN_APP_CONFIG
                )
                controller.showConfigurationMenu(openInAppConfig, false)
            }
        }
        // Returns the configuration list, or null when there were none.
        return accessoryConfigurations
    }
}
