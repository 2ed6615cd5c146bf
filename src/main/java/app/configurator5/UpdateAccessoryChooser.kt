/*
 * Hides the controller when the banner calls for the accessory chooser, then may open an in-app
 * configuration menu for a pending accessory selection. The menu opens only if the selection
 * callback is still unhandled and its accessory belongs to the selected configuration. There must
 * also be no earlier menu, or an earlier menu for that same configuration. The callback is marked
 * handled before the menu is shown.
 */
package app.configurator5

import app.chooser2.VisualizationPresenter
import com.talrerel.osmose.core.model.objects.runtime.Configuration
import com.talrerel.osmose.core.model.objects.runtime.views.TopBannerRecap
import com.talrerel.osmose.core.model.objects.server.Accessory
import app.selection.AccessorySelectionInfo as AccessorySelection
import app.configurator5.InstanceIdList as ConfigurationMenu

class UpdateAccessoryChooser(
    private val controller: ToolboxController,
) : (VisualizationPresenter) -> Unit {
    override fun invoke(presenter: VisualizationPresenter) {
        val model = presenter.model
        val configuration: Configuration? = model.currentState.getSingleSelectedConfiguration()
        val display: Boolean = TopBannerRecap.bannerMode(configuration).displayAccessoryChooser
        if (display) {
            controller.setVisible(false)
        }
        // A null selection, or one that does not use POIs, skips all the menu logic below.
        if (configuration != null && configuration.isUsingPOIs(true)) {
            val selection = model.currentState
            val callback: AccessorySelection? = selection.callback
            if (callback != null && !callback.handledByUI) {
                // The accessory is looked up by the callback's configuration and accessory
                // instance ids; a missing configuration or accessory gives null, and nothing
                // happens.
                val accessory: Accessory? = selection.getConfiguration(callback.configurationInstanceId)
                    ?.accessoryForInstanceId(callback.accessoryInstanceId)
                if (accessory != null) {
                    val configuration1: Configuration? = accessory.configuration()
                    // A callback for an accessory of another configuration is ignored: a callback
                    // for configuration 7 while 9 is selected opens no menu.
                    if (configuration1 != null && configuration1.instanceId() == configuration.instanceId()) {
                        val previousMenu: ConfigurationMenu? = controller.previousConfigurationMenu
                        if (previousMenu != null) {
                            // An earlier menu for a different configuration blocks the new menu
                            // and leaves the callback unhandled.
                            if (previousMenu.configurationInstanceId == configuration.instanceId()) {
                                callback.handledByUI = true
                                controller.showConfigurationMenu(
                                    menu = ConfigurationMenu.buildInAppConfig(
                                        selectedConfigurations = listOf(configuration),
                                        accessory = accessory,
                                        type = ConfigurationTarget.TARGET_IN_APP_CONFIG
                                    ),
                                    goBack = false,
                                )
                            }
                        } else {
                            callback.handledByUI = true
                            controller.showConfigurationMenu(
                                menu = ConfigurationMenu.buildInAppConfig(
                                    selectedConfigurations = listOf(configuration),
                                    accessory = accessory,
                                    type = ConfigurationTarget.TARGET_IN_APP_CONFIG
                                ),
                                goBack = false,
                            )
                        }
                    }
                }
            }
        }
    }
}
