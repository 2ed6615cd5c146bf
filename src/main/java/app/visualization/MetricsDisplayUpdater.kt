/*
 * Shows a two-column metrics overlay in the bottom-start corner of the visualization root. The
 * overlay is reused if it is already in the hierarchy; otherwise it is inflated and added with
 * bottom and start alignment. Either way its bottom margin becomes the height of the bottom button
 * layout. Each metrics entry adds one line to a label column and one to a value column. The
 * overlay fades out when no entry has text, and fades in with the new columns otherwise.
 */
package app.visualization

import android.view.ViewGroup
import android.widget.RelativeLayout

import com.talrerel.osmose.android.activities.fragments.visualization.VisualizationMainFragment
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.util.views.TalrerelTextView
import app.overlay.OverlaySide
import metrics.Metrics as MetricsGroup
import app.launch.AnimationFactory
import app.launch.TransitionType

internal class MetricsDisplayUpdater (private val fragment : VisualizationMainFragment, private val metrics : MetricsGroup) : (VisualizationController) -> Unit {
    override operator fun invoke (host : VisualizationController) {
        // Looking the overlay up by its id lets repeated calls reuse the one added earlier.
        var layoutWrapper: ViewGroup? = host.findView<ViewGroup>(R.id.test_metrics_display)
        if(layoutWrapper == null) {
            val inflater = fragment.layoutInflater
            var rootView = host.rootView as ViewGroup
            // With attachToRoot set to false, inflate returns the overlay itself, so it can be
            // added below with its own rules. The root must be a RelativeLayout, or the cast
            // throws.
            layoutWrapper =
                inflater.inflate(R.layout.configurator_metrics, rootView, false) as ViewGroup
            val rParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            )
            rParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            rParams.addRule(RelativeLayout.ALIGN_PARENT_START)
            (rootView as RelativeLayout).addView(layoutWrapper, rParams)
        }
        // Stick to the bottom start corner and move the text upward if needed.
        val buttonHeight: Int =
            host.buttonContainer.getButtonLayout(OverlaySide.BOTTOM).height
        val params = layoutWrapper.layoutParams as RelativeLayout.LayoutParams
        // This changes the current params in place, so a reused overlay also moves clear of the
        // button bar when that bar's height changes.
        params.bottomMargin = buttonHeight

        // Get the subviews
        val columnGeneral =
            layoutWrapper.findViewById< TalrerelTextView>(R.id.test_metrics_column_1)
        val columnPrice = layoutWrapper.findViewById< TalrerelTextView>(R.id.test_metrics_column_2)

        // Prepare the text
        val general = StringBuilder()
        val price = StringBuilder()
        // Only an entry that is not skipped clears first, so skipped blank entries never add a
        // leading newline.
        var first: Boolean = true
        metrics.entries
            .forEach {
                val label = it.label
                val value = it.value
                if (label.isBlank() && value.isBlank()) return@forEach
                // Newlines are added to both builders together, so line n of each column belongs
                // to the same entry. For example, (Total, 12) followed by (Options, blank) gives
                // "Total\n<b>Options</b>" and "12\n".
                if (!first) {
                    general.append('\n')
                    price.append('\n')
                }
                if (value.isBlank()) {
                    // A label with no value is wrapped in <b> tags, and its value line stays
                    // empty.
                    general.append("<b>" + label + "</b>")
                } else {
                    general.append(label)
                }
                price.append(value)
                first = false
            }

        // When every entry was blank, the old column text stays and only the fade-out runs.
        if (general.isBlank() && price.isBlank()) {
            AnimationFactory.createAnimation(layoutWrapper, TransitionType.ALPHA_OUT).start()
        } else {
            columnGeneral.text = general
            columnPrice.text = price
            AnimationFactory.createAnimation(layoutWrapper, TransitionType.ALPHA_IN).start()
        }
    }
}
