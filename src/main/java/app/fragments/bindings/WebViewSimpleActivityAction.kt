/*
 * Passes the simple's activity to WebViewFragmentRemover.remove; requireActivity throws if the
 * simple is not attached to an activity.
 */
package app.fragments.bindings

import com.talrerel.osmose.android.activities.fragments.WebViewSimple

internal class WebViewSimpleActivityAction(
    private val simple: WebViewSimple,
) : () -> Unit {
    override fun invoke() {
        WebViewFragmentRemover.remove(simple.requireActivity())
    }
}
