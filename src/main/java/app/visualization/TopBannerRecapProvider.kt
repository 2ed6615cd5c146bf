/*
 * Supplies the visualization top bar's recap banner view, looked up by id on every invocation.
 */
package app.visualization

import android.view.View
import com.talrerel.osmose.android.duvivier.R

class TopBannerRecapProvider(private val visualizationTopBar: VisualizationTopBar) : Function0<View> {
    override fun invoke(): View {
        return visualizationTopBar.findViewById(R.id.fragment_visualization_top_banner_recap)
    }
}
