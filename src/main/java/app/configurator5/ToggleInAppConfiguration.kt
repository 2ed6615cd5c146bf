/*
 * Toggles the in-app configuration according to the mode computed from the current state. Outside
 * IN_APP mode, it flips the controller's opened flag and returns Unit.
 */
package app.configurator5

import app.chooser2.VisualizationPresenter
import com.talrerel.osmose.core.model.objects.runtime.Configuration
import com.talrerel.osmose.core.model.objects.server.Accessory
import app.selection.ConfigurationMode

internal class ToggleInAppConfiguration constructor(private val controller: ToolboxController) :
    (VisualizationPresenter) -> Any? {
    override fun invoke(presenter: VisualizationPresenter): Any? {
        val model = presenter.model
        val mode: ConfigurationMode = model.currentState.computeMode()
        return if (mode == ConfigurationMode.IN_APP) {
            // An empty selection becomes null, so in IN_APP mode nothing is opened and null is
            // returned.
            val selectedShades: List<Configuration>? = model.currentState
                .getTargetConfigurations(true, true)
                .ifEmpty { null }
            if (selectedShades != null) {
                val shade = selectedShades.firstOrNull()
                if (shade != null) {
                    // Modular shades only flip the opened flag, without building a menu.
                    if (shade.isModular) {
                        controller.setOpened(!controller.opened)
                    } else {
                        var accessory: Accessory? = null
                        // The accessory is looked up from the configuration named by the
                        // callback's configurationInstanceId. It stays null when there is no
                        // callback or no such configuration.
                        model.currentState.callback?.apply {
                            model.currentState.getConfiguration(configurationInstanceId)
                                ?.apply {
                                    accessory = accessoryForInstanceId(accessoryInstanceId)
                                }
                        }
                        // Only the first selected shade is used. Example: a selection [s1, s2] of
                        // non-modular shades builds the menu for s1 alone.
                        val openInAppConfig = InstanceIdList.buildInAppConfig(
                            listOf(shade),
                            accessory,
                            ConfigurationTarget.TARGET_IN_APP_CONFIG
                        )
                        controller.showConfigurationMenu(openInAppConfig, false)
                    }
                } else {
                    val configs: List<Configuration> = selectedShades
                    val openInAppConfig = InstanceIdList.openInAppConfig(configs)
                    controller.showConfigurationMenu(openInAppConfig, false)
                }
            }
            // The selected list is returned in IN_APP mode, whichever branch ran.
            selectedShades
        } else {
            controller.setOpened(!controller.opened)
            Unit
        }
    }
}
