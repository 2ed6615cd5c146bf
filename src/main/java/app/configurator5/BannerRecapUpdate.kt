/*
 * Pushes banner changes to every home-load handler, each treated as a VisualizationMainFragment. A
 * TopBannerUpdate is deferred until that fragment's view is ready.
 */
package app.configurator5

import app.chooser2.VisualizationPresenter
import app.visualization.TopBannerUpdate
import com.talrerel.osmose.android.activities.fragments.visualization.VisualizationMainFragment
import com.talrerel.osmose.core.model.objects.runtime.views.TopBannerRecap

class BannerRecapUpdate(
    private val bannerController: ToolboxController,
    private val hidden: Boolean,
    private val recap: TopBannerRecap?
) : (VisualizationPresenter) -> Unit {
    override fun invoke(model: VisualizationPresenter) {
        for (handler in model.listenerRegistry.homeLoadSuccessHandlers) {
            val fragment = handler as VisualizationMainFragment
            // toolboxState is read here, when the update runs, not when the operation is built.
            // Visibility is the inverse of hidden, and recap may be null.
            fragment.runWhenViewReady(
                TopBannerUpdate(
                    fragment,
                    bannerController.toolboxState,
                    !hidden,
                    recap
                )
            )
        }
    }
}
