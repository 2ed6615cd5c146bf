/*
 * Removes the animator holder's root view from layout; does nothing when the holder or the view is
 * null.
 */
package splashscreen

import android.view.View

class HideViewAction(
    private val holder: SplashScreenAnimator
) : () -> Unit {

    override fun invoke() {
        holder.holder?.rootView?.visibility = View.GONE
    }
}
