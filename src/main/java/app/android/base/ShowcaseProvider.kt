/*
 * Builds and shows a help overlay inside the activity's help container. ShowcaseDisplayer.show
 * checks the activity and clears or keeps what the container holds, then constructs the provider.
 * The provider's init inflates the layout, fills in the title, message and up to two buttons, adds
 * the root to the still-invisible container, and schedules ShowcaseEnterAnimation after layout.
 * The finder and action classes in this package read root, container, background and content back
 * from the instance. dismiss resets the stored screen state for helpId, slides the panel down and
 * fades the background; ClearContainerAction empties the container when the fade ends.
 */
package app.android.base

import android.app.Activity
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.core.view.get
import app.fragments.getFlavorString
import app.launch.TransitionType
import app.launch.ViewAnimator
import app.launch.ViewUtils
import app.settings2.DisplayPreferences
import com.talrerel.osmose.android.activities.BaseActivity
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.util.views.TalrerelTextView

class ShowcaseProvider private constructor(
    activity: BaseActivity,
    @LayoutRes layoutRes: Int,
    @StringRes titleRes: Int,
    @StringRes messageRes: Int,
    val helpId: String,
    val buttons: ButtonConfig,
) {
    /** The buttons' settings, under the name the click router reads. */
    @JvmField
    val config: ButtonConfig = buttons

    /**
     * The activity's shared help container, which show also inspects to find an overlay that is
     * already displayed.
     */
    val container: ViewGroup
    /**
     * Inflated with the container as parent so it gets the right layout params, but not attached
     * until the addView call near the end of init.
     */
    val root: View
    val background: View
    /**
     * Null when the layout lacks a wrapper; every animation then moves content instead.
     */
    val contentWrapper: View?
    val content: View
    /**
     * Wired to ClickRouter kind 0; the action buttons use kinds 1 and 2.
     */
    val closeButton: View

    init {
        this.container = activity.findViewById(R.id.activity_base_help_container)
        this.root = activity.getLayoutInflater().inflate(layoutRes, this.container, false)
        this.background = this.root.findViewById(R.id.showcase_background)
        this.contentWrapper = this.root.findViewById(R.id.showcase_content_wrapper)
        this.content = this.root.findViewById(R.id.showcase_content)
        // The title view is optional, which is why the title text is set with a safe call.
        val title = this.root.findViewById<TalrerelTextView?>(R.id.showcase_title)
        val mainText = this.root.findViewById<TalrerelTextView>(R.id.showcase_main_text)
        // The finders run only when .value is read in the buttons block below, and by then root
        // has been set.
        val buttonsLayout = lazy(ButtonsLayoutFinder(this))
        val button1 = lazy(Button1Finder(this))
        val button2 = lazy(Button2Finder(this))
        this.closeButton = this.root.findViewById(R.id.showcase_close_button)
        // Appends the FAQ text after two <br/> breaks only when it is non-empty; for example,
        // message "A" and FAQ "B" give "A<br/><br/>B", and an empty FAQ leaves "A".
        val text =
            StringBuilder(activity.getFlavorString(messageRes)).also { builder ->
                activity.getFlavorString(R.string.faq_message).also { faqText ->
                    if (faqText.length > 0) {
                        builder.append("<br/><br/>")
                        builder.append(faqText)
                    }
                }
            }.toString()

        // show compares the single child's tag with the requested layoutRes, so showing the same
        // layout again returns early instead of rebuilding it.
        this.root.setTag(layoutRes)
        // A clickable background consumes touches, so taps outside the panel do not reach the
        // activity views underneath.
        this.background.setClickable(true)
        val isHorizontalLayout = activity.getResources().getBoolean(R.bool.is_tablet)
        val params = this.content.getLayoutParams() as FrameLayout.LayoutParams
        // Tablets get a 600dp-wide panel centred; phones fill the width and sit at the bottom.
        params.width =
            (
                if (isHorizontalLayout) {
                    // Converts 600dp to pixels for the screen density, for example 1200 px at
                    // density 2.0; toInt truncates any fraction.
                    TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        600.0f,
                        activity.getResources().getDisplayMetrics(),
                    ).toInt()
                } else {
                    FrameLayout.LayoutParams.MATCH_PARENT
                }
            )
        params.gravity = if (isHorizontalLayout) Gravity.CENTER else Gravity.BOTTOM
        // 16dp in pixels, for example 32 px at density 2.0; it is converted back to a float for
        // applyPadding.
        val padding =
            TypedValue
                .applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    16.0f,
                    activity.getResources().getDisplayMetrics(),
                ).toInt()

        // The last two flags follow the tablet setting, so the padding pattern differs between the
        // centred tablet panel and the bottom phone panel.
        ViewUtils.applyPadding(
            this.content,
            padding.toFloat(),
            true,
            true,
            isHorizontalLayout,
            isHorizontalLayout,
        )
        mainText.setText(text)
        title?.setText(activity.getFlavorString(titleRes))
        this.closeButton.setOnClickListener(ClickRouter(this, 0))
        // The inner lambdas shadow thisNullable with each button, so the setWeightSum call at the
        // end still refers to this buttons layout.
        buttonsLayout.value?.let { thisNullable ->
            var weightSum = 0.0f
            // Button 1 shows buttons.label and button 2 shows buttons.subtitle; a null or blank
            // text leaves that button GONE and adds no weight.
            button1.value?.let { thisNullable ->
                if (!buttons.label.isNullOrBlank()) {
                    ++weightSum
                    thisNullable.text = buttons.label
                    thisNullable.setOnClickListener(ClickRouter(this, 1))
                    thisNullable.visibility = View.VISIBLE
                } else {
                    thisNullable.visibility = View.GONE
                }
            }
            button2.value?.let { thisNullable ->
                if (!buttons.subtitle.isNullOrBlank()) {
                    ++weightSum
                    thisNullable.text = buttons.subtitle
                    thisNullable.setOnClickListener(ClickRouter(this, 2))
                    thisNullable.visibility = View.VISIBLE
                } else {
                    thisNullable.visibility = View.GONE
                }
            }

            // weightSum counts the visible buttons: 2.0 with both texts, 1.0 with one, 0.0 with
            // none.
            thisNullable.setWeightSum(weightSum)
        }
        // INVISIBLE rather than GONE, so the root is still laid out and runOnLayout can fire while
        // nothing is shown.
        this.container.setVisibility(View.INVISIBLE)
        this.container.addView(this.root)
        ViewUtils.runOnLayout(this.root, ShowcaseEnterAnimation(this))
    }

    /**
     * Both 300 ms animations start together; only the background fade carries onEnd, so the
     * container is cleared and hidden after the fade finishes.
     */
    fun dismiss() {
        DisplayPreferences.resetScreen(this.root.context, this.helpId)
        val clearAction = ClearContainerAction(this)
        ViewAnimator.Companion
            .createAnimation(this.contentWrapper ?: this.content, TransitionType.TO_THE_BOTTOM)
            .also { thisAnimator ->
                thisAnimator.interpolator = AccelerateInterpolator()
                thisAnimator.duration = 300L
                thisAnimator.start()
            }
        ViewAnimator.Companion.createAnimation(this.background, TransitionType.ALPHA_OUT).also { thisAnimator ->
            thisAnimator.duration = 300L
            thisAnimator.onEnd = clearAction
            thisAnimator.start()
        }
    }

    /**
     * The constructor is private, so show is the only way in from outside; it decides whether a
     * new overlay is built at all.
     */
    companion object ShowcaseDisplayer {
        fun show(
            activity: Activity,
            @LayoutRes layoutRes: Int,
            @StringRes titleRes: Int,
            @StringRes messageRes: Int,
            helpId: String,
            buttons: ButtonConfig = ButtonConfig(),
        ) {
            // The constructor needs a BaseActivity, so any other Activity type is rejected with
            // IllegalArgumentException.
            if (activity !is BaseActivity) {
                throw IllegalArgumentException("Needs a Base Activity to use showcase")
            } else {
                val container = activity.findViewById<ViewGroup>(R.id.activity_base_help_container)
                // With two or more children, the container is always cleared. With exactly one,
                // the method returns when its tag matches layoutRes and clears it otherwise. With
                // zero children, nothing is removed.
                if (container.getChildCount() > 1) {
                    container.removeAllViews()
                } else if (container.getChildCount() == 1) {
                    if (container.get(0).getTag() == layoutRes) {
                        return
                    }
                    container.removeAllViews()
                }

                // The instance is not stored here; it stays reachable through the click listeners
                // and animation callbacks that hold it.
                ShowcaseProvider(activity, layoutRes, titleRes, messageRes, helpId, buttons)
            }
        }
    }
}
