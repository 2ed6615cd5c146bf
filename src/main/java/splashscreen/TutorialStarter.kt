/*
 * When invoked, fades out the given SplashScreenAnimator through fadeOut.
 */
package splashscreen

internal class TutorialStarter(
    private val controller: SplashScreenAnimator
) : () -> Unit {
    override fun invoke() {
        SplashScreenAnimator.fadeOut(controller)
    }
}
