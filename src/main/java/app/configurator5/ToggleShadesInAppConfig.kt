/*
 * Opens a shades in-app menu covering all target configurations and shows it with false. It
 * returns that list, or null when it is empty, in which case nothing is shown.
 */
package app.configurator5

import app.chooser2.VisualizationPresenter

internal class ToggleShadesInAppConfig constructor(private val controller: ToolboxController) :
    (VisualizationPresenter) -> Any? {
    override fun invoke(presenter: VisualizationPresenter): Any? {
        return presenter.model.currentState.getTargetConfigurations(false, true)
            .ifEmpty { null }
            ?.also {
                val openInAppConfig = InstanceIdList.openInAppConfigForTarget(
                    it, targetType = ConfigurationTarget.TARGET_SHADES_IN_APP_CONFIG
                )
                controller.showConfigurationMenu(openInAppConfig, false)
            }
    }
}
