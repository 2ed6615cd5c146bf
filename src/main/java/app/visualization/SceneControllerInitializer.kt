/*
 * Builds an ItemPopupView on the host's POI container, named "VisualisationPOIPopup" and bound to
 * the given fragment; each call creates a new popup.
 */
package app.visualization

import androidx.fragment.app.Fragment

import com.talrerel.osmose.android.duvivier.R
import app.catalog.items.ItemPopupView

internal class SceneControllerInitializer(
    private val host: VisualizationController,
    private val fragment: Fragment
) : () -> ItemPopupView {
    override fun invoke(): ItemPopupView = ItemPopupView(
        host.findView(R.id.visualization_poi_container),
        "VisualisationPOIPopup",
        fragment
    )
}
