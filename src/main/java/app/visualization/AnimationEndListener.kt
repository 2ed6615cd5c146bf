/*
 * Clears every child view from the host's occultation view whenever it is invoked.
 */
package app.visualization

internal class AnimationEndListener(
    private val host: VisualizationController
) : () -> Unit {
    override fun invoke() {
        host
            .occultationView
            .removeAllViews()
    }
}
