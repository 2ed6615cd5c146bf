package splashscreen

import android.view.View
import app.launch.TransitionType
import com.talrerel.osmose.android.duvivier.R

/**
 * Looks up the offline mode switch layout and registers its expand and collapse transitions.
 */
class OfflineSwitchLayoutLookup(private val holder: SplashScreenView) : () -> View {
  /**
   * Registers height expand and collapse transitions so animateExpand and animateCollapse can
   * later move this layout.
   */
  override fun invoke(): View {
    val v = holder.findViewById2<View>(R.id.splashscreen_offlinemode_switch_layout)
    // Keyed by the view, so a repeated lookup overwrites rather than duplicates the entry.
    SplashScreenView.getAnimatedViews(holder)[v] = Pair(TransitionType.EXPAND_HEIGHT, TransitionType.COLLAPSE_HEIGHT)
    return v
  }
}
