/*
 * Manages a configurator title bar that is shown while it is expanded or has title text, and is
 * hidden otherwise. setText and setExpanded fade the title or the close button, then call
 * updateVisibility. updateVisibility derives visibility from the expanded and hasText flags and
 * acts only when the result differs from wasVisible. onCreate must run first, to size the title
 * and hook up the close button.
 */
package app.visualization

import android.os.Bundle
import android.util.TypedValue
import android.view.View
import app.android.base.ConfiguratorScreen
import app.launch.AnimationFactory
import app.launch.AnimationMode
import app.launch.TransitionType
import app.launch.ViewUtils
import app.ui2.ClickDispatcher
import com.talrerel.osmose.android.adapters.bindDescription
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.util.views.TalrerelTextView

class ConfiguratorTitleHolder(
    root: View,
    val smallTitle: Boolean = false,
    val closeAction: () -> Unit = ClearToolboxAction,
) : ConfiguratorScreen(root) {

    /**
     * The view is looked up once, on first access, through TitleTextViewProvider.
     */
    private val titleText: TalrerelTextView by lazy { TitleTextViewProvider(this)() }
    /**
     * The view is looked up once, on first access; the !! throws if CloseButtonLookup finds
     * nothing.
     */
    private val closeButton: View by lazy { CloseButtonLookup(this)()!! }
    private var hasText: Boolean = false
    private var expanded: Boolean = false
    private var wasVisible: Boolean = false
    private var lastText: String? = null

    /** The view holding the bar's background: the bar itself. */
    val backgroundView: View get() = rootView

    override fun onCreate(savedInstanceState: Bundle?) {
        // smallTitle takes precedence over the big-title boolean resource, and medium is the
        // fallback.
        val textAppearanceId = when {
            smallTitle -> R.dimen.text_small
            resources.getBoolean(R.bool.configurator_catalog_big_title) -> R.dimen.text_big
            else -> R.dimen.text_medium
        }
        // getDimensionPixelOffset returns pixels, so the size is set in COMPLEX_UNIT_PX.
        titleView().setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            resources.getDimensionPixelOffset(textAppearanceId).toFloat(),
        )
        // Seeds lastText from the layout's text, so a later setText can tell whether the text
        // really changed.
        lastText = titleView().text?.toString()
        closeButton.setOnClickListener(ClickDispatcher(this, 14))
    }

    fun titleView(): TalrerelTextView {
        return titleText
    }

    /**
     * Fades the close button in or out instantly, then updates visibility without animation, so
     * the bar appears or disappears at once.
     */
    fun setExpanded(k: Boolean) {
        if (expanded != k) {
            expanded = k
            val animationType = if (k) TransitionType.ALPHA_IN else TransitionType.ALPHA_OUT
            val animator = AnimationFactory.createAnimation(closeButton, animationType)
            animator.setMode(AnimationMode.INSTANT)
            animator.start()
            updateVisibility(false)
        }
    }

    /**
     * A null n hides the title and z allows animation. Fades happen only when text presence
     * changes, and a changed non-null text is replaced in place.
     */
    fun setText(n: String?, z: Boolean) {
        val z2 = n != null
        if (hasText != z2) {
            titleView().text = n
            hasText = z2
            val titleTextView = titleView()
            val animationType: TransitionType = if (z2) TransitionType.ALPHA_IN else TransitionType.ALPHA_OUT
            val animator = AnimationFactory.createAnimation(titleTextView, animationType)
            val mode = when {
                // Example: the bar is hidden and not expanded, and setText("A", true) is called.
                // hasText is already true here, so visible is true against a wasVisible of false.
                // The text therefore appears instantly while updateVisibility(true) expands the
                // height.
                !z -> AnimationMode.INSTANT
                // The text shows at once while the whole holder is expanding
                (expanded || hasText) != wasVisible && (expanded || hasText) -> AnimationMode.INSTANT
                else -> AnimationMode.ANIMATE
            }
            animator.setMode(mode)
            animator.start()
            updateVisibility(z)
        } else if (z2 && lastText != n) {
            ViewUtils.updateText(titleView(), n ?: "")
        }
        // The latest text is always recorded, including null.
        lastText = n
    }

    /**
     * Animated changes expand or collapse the height; otherwise the root switches between VISIBLE
     * and GONE. wasVisible is updated either way, so repeated calls with no change do nothing.
     */
    fun updateVisibility(animate: Boolean) {
        val visible = expanded || hasText
        if (visible != wasVisible) {
            val rootView = this.rootView
            if (animate) {
                val animationType = if (visible) TransitionType.EXPAND_HEIGHT else TransitionType.COLLAPSE_HEIGHT
                AnimationFactory.bindDescription(rootView, animationType)
            } else {
                rootView.visibility = if (visible) View.VISIBLE else View.GONE
            }
            wasVisible = visible
        }
    }
}
