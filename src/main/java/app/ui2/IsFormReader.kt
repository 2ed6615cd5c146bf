/*
 * Reports whether the web view activity was started with the IsForm extra set, returning false
 * when the extra is missing.
 */
package app.ui2

import com.talrerel.osmose.android.activities.WebViewClassicActivity

internal class IsFormReader(private val activity: WebViewClassicActivity) : () -> Boolean {

    override fun invoke(): Boolean {
        return activity.intent.getBooleanExtra("IsForm", false)
    }
}
