/*
 * Clears the animation-completed flag, so the next AnimateOnceAction call skips its hide.
 */
package app.visualization

class ResetFlagAction(
    val state: ScreenshotHost,
) : () -> Unit {
    override fun invoke() {
        state.isAnimationCompleted = false
    }
}
