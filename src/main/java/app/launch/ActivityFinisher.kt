/*
 * Wraps an activity as a no-argument function that finishes it when invoked.
 */
package app.launch

import androidx.fragment.app.FragmentActivity

class ActivityFinisher(
    @JvmField val activity: FragmentActivity,
) : () -> Unit {
    override fun invoke() {
        activity.finish()
    }
}
