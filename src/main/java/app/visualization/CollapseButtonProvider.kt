/*
 * Looks up the top banner's collapse button through the owner on each call, passing a null result
 * through.
 */
package app.visualization

import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.util.views.TalrerelImageButton
import kotlin.jvm.internal.Lambda

class CollapseButtonProvider(val owner: VisualizationTopBar) : Lambda<TalrerelImageButton?>(0), Function0<TalrerelImageButton?> by {
  owner.findView(R.id.fragment_visualization_top_banner_collapse_button) as TalrerelImageButton?
}
