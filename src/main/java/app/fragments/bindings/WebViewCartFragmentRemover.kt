/*
 * Removes the fragment tagged webview_cart_fragment_tag from the activity's support fragment
 * manager, animating it out with slide_to_bottom. If no fragment has that tag, nothing happens.
 */
package app.fragments.bindings

import androidx.fragment.app.FragmentActivity
import com.talrerel.osmose.android.duvivier.R

object WebViewCartFragmentRemover {
    fun removeWebViewCartFragment(activity: FragmentActivity) {
        val fragment = activity.supportFragmentManager.findFragmentByTag("webview_cart_fragment_tag")
        if (fragment != null) {
            // Of the two custom animations, the exit one applies to a remove.
            activity.supportFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.slide_from_bottom, R.anim.slide_to_bottom)
                .remove(fragment)
                .commit()
        }
    }
}
