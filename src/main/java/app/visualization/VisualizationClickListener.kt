/*
 * Handles clicks in the visualization main fragment, with the action chosen by the type given at
 * construction: 0 runs a state update once the fragment's view is ready, 1 asks the host activity
 * to handle a configurator-screen URL, 2 opens settings, and any other value opens the chat link.
 */
package app.visualization

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.web.WebLinks
import app.visualization.VisualizationStateUpdater as MainFragmentViewAction
import com.talrerel.osmose.android.activities.BaseActivity
import com.talrerel.osmose.android.activities.SettingsActivity
import com.talrerel.osmose.android.activities.fragments.visualization.VisualizationMainFragment
import com.talrerel.osmose.android.duvivier.R
import app.merged.TextHelpers

class VisualizationClickListener(
  val fragment: VisualizationMainFragment,
  val type: Int,
) : View.OnClickListener {
  /**
   * The clicked view is not used; only type decides the action.
   */
  override fun onClick(v: View) {
    when (this.type) {
      0 ->
        fragment.runWhenViewReady(MainFragmentViewAction(fragment))

      // The host must be a BaseActivity, or the cast throws.
      1 ->
        (fragment.host as BaseActivity).handleUrl("CONFIGURATOR_SCREEN_ID")

      2 -> {
        val activity: Activity = fragment.requireActivity()
        activity.startActivity(Intent(activity, SettingsActivity::class.java))
      }

      else -> {
        val activity: FragmentActivity = fragment.requireActivity()
        // When the chat_url string is blank, nothing is opened.
        if (!TextHelpers.stringOf(activity, R.string.chat_url).isBlank()) {
          WebLinks.open(activity, TextHelpers.stringOf(activity, R.string.chat_url))
        }
      }
    }
  }
}
