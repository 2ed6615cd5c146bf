/*
 * Removes the fragment tagged webview_simple_fragment_tag, if present, with slide-from-bottom and
 * slide-to-bottom animations. commit schedules the removal rather than running it at once.
 */
package app.fragments.bindings

import androidx.fragment.app.FragmentActivity
import com.talrerel.osmose.android.duvivier.R

object WebViewFragmentRemover {

	fun remove(activity : FragmentActivity) {
		val fragment = activity.supportFragmentManager.findFragmentByTag(
			"webview_simple_fragment_tag"
		)
		if (fragment != null) {
			activity.supportFragmentManager.beginTransaction()
				.setCustomAnimations(R.anim.slide_from_bottom, R.anim.slide_to_bottom)
				.remove(fragment).commit()
		}
	}
}
