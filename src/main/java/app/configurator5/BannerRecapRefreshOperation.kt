/*
 * Decides the state of the banner recap button and, when the banner is enabled and no animation is
 * running, builds a TopBannerRecap for the single selected configuration. The result is handed to
 * a BannerRecapUpdate that the presenter performs. toolboxState is written first and then read
 * again to decide whether a recap is built, so the two steps must keep that order.
 */
package app.configurator5

import app.category.ShadeCategoryCache as ShadeCategoryData
import app.chooser2.PerformOp
import app.chooser2.VisualizationPresenter
import app.core.ServiceLocator
import app.db2.DataLayer
import app.db2.TableName
import app.events2.ButtonState
import com.talrerel.osmose.core.model.configuration.ModelConfiguration
import com.talrerel.osmose.core.model.objects.runtime.views.TopBannerRecap
import com.talrerel.osmose.core.model.objects.server.parts.categories.ShadeCategory

class BannerRecapRefreshOperation(
    private val presenter: ToolboxController,
    private val animated: Boolean
) : (VisualizationPresenter) -> Unit {
    override fun invoke(model: VisualizationPresenter) {
        val states = model.model.currentState
        // Example: with the feature flag on, banner mode off and presenter.enabled true, the state
        // is DISABLED_COLLAPSED. With the flag off, the state is always DISABLED, whatever the
        // selection.
        presenter.toolboxState = states.run {
            val availableMode = ModelConfiguration.isConfiguratorBannerRecapEnabled
            when {
                !availableMode -> ButtonState.DISABLED
                TopBannerRecap.bannerMode(singleSelectedConfiguration).isBannerEnabled -> when {
                    presenter.enabled -> ButtonState.ENABLED_COLLAPSED
                    else -> ButtonState.ENABLED
                }
                presenter.enabled -> ButtonState.DISABLED_COLLAPSED
                else -> ButtonState.DISABLED
            }
        }
        // The recap is null when the new state is disabled, when animated is true, or when there
        // is no single selected configuration.
        val recap = when {
            presenter.toolboxState.isEnabled && !animated -> with(states) {
                singleSelectedConfiguration?.run {
                    val project = states.project
                    val selection = model.model.currentState.callback
                    // This is null when there is no callback or when its configuration instance id
                    // does not resolve to a configuration.
                    val accessory = selection?.let the@{
                        val config = model.model.currentState.getConfiguration(it.configurationInstanceId) ?: return@the null
                        config.accessoryForInstanceId(it.accessoryInstanceId)
                    }
                    val availableShades = (DataLayer.getInstance()!!
                        .getData(TableName.SHADE_CATEGORIES) as ShadeCategoryData)
                        .shades as List<ShadeCategory>
                    val shadeCategory =
                        ServiceLocator.getPrimaryModel()
                            .model
                            .getShadeCategory()

                    TopBannerRecap(
                        this,
                        project,
                        accessory,
                        availableShades,
                        shadeCategory,
                        ShadePartsCountUpdater
                    )
                }
            }
            else -> null
        }
        // animated is passed as the hidden flag, so an animated refresh sends a null recap marked
        // as not visible.
        val operation = BannerRecapUpdate(presenter, animated, recap)
        presenter.perform(PerformOp(presenter, operation))
    }
}
