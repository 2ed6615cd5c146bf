/*
 * Shows or clears the step-by-step help in the controller's button container. With a media event,
 * the media type picks an anchor and dimension resources. A HelpStep is then built and stored on
 * the container, old bounds and animations are reset, the help view is filled, and its target
 * bounds and highlight path are computed. A first or highlighted step fades in and returns at
 * once. Any other step also slides the help view and animates its size over 400 ms, then posts a
 * delayed follow-up. Without an event, the current step fades out and is cleared, and the layouts
 * are refreshed.
 */
package app.visualization

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator

import com.talrerel.osmose.android.activities.fragments.visualization.VisualizationMainFragment
import com.talrerel.osmose.android.adapters.animateViewWithDelay
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.util.views.layouts.TalrerelButtonContainer
import app.configurator2.DrawingAction
import app.overlay.ClearHelpAction
import app.overlay.HelpAnchor
import help.HelpSizeListener
import app.overlay.HelpStep
import app.launch.AnimationFactory
import app.launch.MediaDisplayType as ConfigurationCommand
import app.launch.FragmentEvent
import app.launch.TransitionType
import app.launch.ViewUtils

internal class StepHelpDisplayer(
    private val fragment: VisualizationMainFragment,
    private val mediaEvent: FragmentEvent?
) : (VisualizationController) -> Unit {

    override operator fun invoke(controller: VisualizationController) {

        // A null event means this step has no help, so the else branch removes the previous help.
        if (mediaEvent != null) {

            var type: HelpAnchor
            var eventSnapshot: DrawingAction? = null
            val width: Int
            var height = 0
            val media = mediaEvent.media
            // Each supported type sets an anchor and two dimension resource ids, not pixel sizes.
            // Only BUTTON sets a source action, so the other anchors keep eventSnapshot null. Any
            // other type throws before the container is touched.
            when (media.type) {
                ConfigurationCommand.BUTTON -> {
                    type = HelpAnchor.BUTTON
                    eventSnapshot = media.source
                    height = R.dimen.visualization_step_by_step_help_height
                    width = R.dimen.visualization_step_by_step_help_width
                }

                ConfigurationCommand.CENTER_PHOTO -> {
                    type = HelpAnchor.CENTER

                    height = R.dimen.visualization_step_by_step_help_center_photo_height
                    width = R.dimen.visualization_step_by_step_help_center_photo_width
                }

                ConfigurationCommand.GIF -> {
                    type = HelpAnchor.BOTTOM

                    height = R.dimen.visualization_step_by_step_help_gif_height
                    width = R.dimen.visualization_step_by_step_help_gif_width
                }

                else -> throw IllegalArgumentException("Unsuported step type : " + media.type)
            }

            val layout: TalrerelButtonContainer = controller.buttonContainer
            val resources = controller.resources

            // The resource ids are turned into pixels here. The last flag is true only for the
            // event at position 0.
            val eventState = HelpStep(
                eventSnapshot,
                type,
                resources.getDimensionPixelOffset(height),
                resources.getDimensionPixelOffset(width),
                mediaEvent.position == 0
            )
            val onDone = androidx.media3.exoplayer.analytics.g(fragment, mediaEvent, 16)
            // This must be read before helpStep is replaced below. It is true only when no help
            // was showing, which makes this display instant.
            val immediate = layout.helpStep == null
            ViewUtils.resetView(layout.bigHelpView!!)

            // Preliminary data
            layout.helpStep = eventState
            // Both bounds caches are cleared so no geometry from the previous step carries over.
            layout.cachedBounds = null
            layout.computedBounds = null

            // Cleanup
            layout.cancelAnimations()
            // On a first display the help view starts fully transparent before it fades in. A
            // following step keeps the help view's current alpha.
            if (immediate) {
                layout.bigHelpView!!.alpha = 0f
            }
            layout.iconColor.alpha = 0
            layout.dimmingColor.alpha = 0
            // canLayoutHelp stays false while the step is being placed; in this method only the
            // early return below sets it back to true.
            layout.canLayoutHelp = false

            // Text & media display
            onDone.call(layout.bigHelpView!!)

            // Position
            val bounds = layout.computeHelpBounds(
                eventState,
                layout.helpStep!!.offsetX,
                layout.helpStep!!.offsetY
            )
            layout.highlightPath.apply {
                // bounds.second is an optional highlight path. When it is present it is copied in;
                // otherwise the old path is reset.
                bounds.second?.let { set(it) } ?: reset()
            }

            // Launch animation
            AnimationFactory.animateViewWithDelay(
                layout.bigHelpView!!,
                TransitionType.ALPHA_IN
            )
            // The alpha animation takes 0 for a first step and 400 otherwise. The return inside
            // also leaves invoke entirely, skipping the move and resize for first or highlighted
            // steps.
            layout.animateAlpha(255, if (immediate) 0 else 400).also {
                if (immediate || eventState.highlighted) {
                    layout.canLayoutHelp = true
                    val helpStep = layout.helpStep!!
                    layout.helpViewSize.set(helpStep.offsetY, helpStep.offsetX)
                    return
                }
            }

            // The current size is where the size animation starts. For example, if the view is 300
            // px wide, widthAnimator runs from 300 to eventState.offsetY.
            val helpHeight = layout.bigHelpView!!.height
            val helpWidth = layout.bigHelpView!!.width
            layout.helpViewSize.set(helpWidth, helpHeight)

            // Adjust the view size instantly
            layout.bigHelpView!!.apply {
                // Measuring with AT_MOST caps the content at the current size, and the view is
                // laid out again at its current position before the animators resize it.
                measure(
                    View.MeasureSpec.makeMeasureSpec(layout.helpViewSize.x, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(layout.helpViewSize.y, View.MeasureSpec.AT_MOST)
                )
                this.layout(left, top, right, bottom)
            }
            layout.requestLayout()

            // Animate help movement to its destination
            val helpAnimator = layout.bigHelpView!!.animate()
                .x(bounds.first[0].toFloat())
                .y(bounds.first[1].toFloat())
                .setDuration(400L)
                .setInterpolator(AccelerateDecelerateInterpolator())
            // The move animator is registered on the container before it starts, along with the
            // AnimatorSet below, so the container holds every animator this step starts.
            layout.viewAnimators.add(helpAnimator)
            helpAnimator.start()

            // Launch animations
            val widthAnimator = ValueAnimator.ofInt(helpWidth, eventState.offsetY)
            // HelpSizeListener gets index 0 for this animator and 1 for the other, and both drive
            // the same container.
            widthAnimator.addUpdateListener(HelpSizeListener(layout, 0))
            val heightAnimator = ValueAnimator.ofInt(helpHeight, eventState.offsetX)
            heightAnimator.addUpdateListener(HelpSizeListener(layout, 1))
            val animatorSet = AnimatorSet()
            // The size change uses the same 400 ms duration and interpolator as the move, so
            // position and size change in step.
            animatorSet.setDuration(400L).setInterpolator(AccelerateDecelerateInterpolator())
            animatorSet.playTogether(heightAnimator, widthAnimator)
            layout.animatorSets.add(animatorSet)
            animatorSet.start()

            // The follow-up is posted on the container's helpHandler with a 400 ms delay, the same
            // length as the animations.
            layout.helpHandler.postDelayed(
                androidx.constraintlayout.helper.widget.a_2(layout, 15),
                400L
            )
        } else {
            // Clears the help of the previous step.
            val layout = controller.buttonContainer
            // With no step showing, the container is left as it is, but refreshLayouts still runs.
            if (layout.helpStep != null) {
                layout.cancelAnimations()
                layout.canLayoutHelp = true
                // The step is captured now, so ClearHelpAction gets this step even if helpStep
                // changes before the fade-out ends.
                val helpStep = layout.helpStep!!
                // computedBounds is kept as cachedBounds while the view fades out.
                layout.cachedBounds = layout.computedBounds

                AnimationFactory.createAnimation(layout.bigHelpView, TransitionType.ALPHA_OUT).apply {
                    onEnd = ClearHelpAction(layout, helpStep)
                    start()
                }
                // The container's alpha drops to 0 with 0 passed as the second argument, while the
                // help view fades out on its own.
                layout.animateAlpha(0, 0)
            }
            controller.refreshLayouts()
        }
    }
}
