/*
 * Creates a SplashScreenView over each root view it is given.
 */
package splashscreen

import android.view.View

object ViewHolderFactory : (View) -> SplashScreenView {

    override fun invoke(rootView: View): SplashScreenView =
        SplashScreenView(rootView)
}
