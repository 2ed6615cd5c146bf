/*
 * Swaps the tutorial content shown in the centre container according to a TutorialState. showState
 * returns at once for the state already shown. Otherwise most branches call inflateLayout, which
 * clears the old content without animation, records whether horizontal margins apply and inflates
 * a detached view into main. They then wire that view's painters and click listeners and call
 * transitionToContent to fade it into container. The three simple-text AR states share one layout,
 * so moving between them updates text, listeners and sight visibility in place. onCreate must set
 * container before any other method runs.
 */
package app.visualization

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.android.base.ConfiguratorScreen
import app.android.base.CornerShape
import app.android.base.DashedBorder
import app.android.base.NotchShape
import app.dialog.ClickActionListener
import app.fragments.bindings.PricePopupListener
import app.launch.AnimatedProperty
import app.launch.AnimationMode
import app.launch.AnimatorFactory
import app.launch.ScaleFadeAnimatorListener
import app.launch.TransitionType
import app.launch.ViewAnimator
import app.launch.ViewUtils
import app.ui2.ClickDispatcher
import com.google.android.material.snackbar.a_2 as IndexedClickListener
import com.talrerel.osmose.android.adapters.AdapterHelpers
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.util.views.TalrerelAnimatedView
import app.fragments.getFlavorString

/** The big tutorial area in the centre of the screen, that changes depending on where we are / what we're doing. */
class VisualizationTutorialHolder(root: View) :
    ConfiguratorScreen(root) {

    /**
     * Parent for the shown tutorial view; it is also passed to the inflater so the inflated view
     * gets matching layout params.
     */
    lateinit var container: ViewGroup
    /**
     * Most recently inflated tutorial view. inflateLayout creates it detached, and
     * transitionToContent either adds it to container or passes it to ScaleFadeAnimatorListener
     * with container.
     */
    lateinit var main: View
    /**
     * The arrows are assigned only in the AR_MARKER_INITIALIZING branch; reading them before that
     * state has been shown throws UninitializedPropertyAccessException.
     */
    lateinit var distanceLeftArrow: TalrerelAnimatedView
    lateinit var distanceRightArrow: TalrerelAnimatedView
    /**
     * Assigned by AR_MARKER_INITIALIZING and by each simple-text AR branch, always from the
     * current main.
     */
    lateinit var arTutoText: TextView
    /**
     * Set only by WHITEPAGE_EDITION_STEP2; takePhotoButton is set by both whitepage edition steps.
     */
    lateinit var finalizeButton: View
    lateinit var takePhotoButton: View

    /**
     * Reset to null on every clearContent call, animated or not.
     */
    var pendingCallback: (() -> Any)? = null

    /**
     * Set by each inflateLayout call and read by applyHorizontalMargins to choose between the
     * stored margins and zero.
     */
    var marginsEnabled = false

    /**
     * Pixel margins applied to container only while marginsEnabled; a change takes effect at the
     * next applyHorizontalMargins call.
     */
    var leftMargin = 0
    var rightMargin = 0

    /**
     * Starts as EMPTY, so a first showState(EMPTY) returns immediately without clearing anything.
     */
    var currentState = TutorialState.EMPTY
    
    /**
     * Must run before showState or any other method that touches container, since container is
     * lateinit.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        container = findViewById(R.id.fragment_visualization_centerview)
    }

    /**
     * Example: going to AR_MARKERLESS_INIT from AR_NEEDS_FURNITURE keeps the existing view and
     * animates the new text in. Coming from EMPTY, the AR message layout is inflated and faded in
     * first.
     */
    fun showState(
        activity: Activity,
        content: TutorialState
    ) {
        // Repeating the current state is a no-op, so listeners and animations are not rebuilt.
        if (content == currentState) return
        when (content) {
            // Fades out any existing content; currentState still becomes EMPTY at the end even
            // when container had no children.
            TutorialState.EMPTY -> clearContent(true)
            TutorialState.WHITEPAGE_CAMERA -> {
                inflateLayout(
                    activity,
                    R.layout.fragment_visualization_tuto_whitepage_camera,
                    false
                )
                // The painter is set while main is still detached, before transitionToContent puts
                // it on screen.
                main.findViewById<TalrerelAnimatedView>(
                    R.id.fragment_visualization_whitepage_camera_sight
                ).setPainter(DashedBorder(activity.resources.getDimensionPixelSize(R.dimen.visualization_whitepage_tuto_sight_thickness)))
                transitionToContent()
            }
            TutorialState.WHITEPAGE_EDITION_STEP1 -> {
                inflateLayout(
                    activity,
                    R.layout.fragment_visualization_tuto_whitepage_edition_step1,
                    false
                )
                takePhotoButton = main.findViewById(R.id.fragment_visualization_whitepage_take_photo)
                // ClickActionListener is built with a different number for each button: 12 here,
                // 14 and 15 in step 2.
                takePhotoButton.setOnClickListener(ClickActionListener(12))
                transitionToContent()
            }
            TutorialState.WHITEPAGE_EDITION_STEP2 -> {
                inflateLayout(
                    activity,
                    R.layout.fragment_visualization_tuto_whitepage_edition_step2,
                    false
                )
                finalizeButton = main.findViewById(R.id.fragment_visualization_whitepage_finalize)
                finalizeButton.setOnClickListener(ClickActionListener(14))
                takePhotoButton = main.findViewById(R.id.fragment_visualization_whitepage_take_photo)
                takePhotoButton.setOnClickListener(ClickActionListener(15))
                transitionToContent()
            }
            TutorialState.AR_MARKERLESS_INIT,
            TutorialState.AR_MARKERLESS_NEEDS_CLICK,
            TutorialState.AR_NEEDS_FURNITURE -> {
                // False only when the previous state was another simple-text AR state, whose
                // message layout is then reused. For example, AR_NEEDS_FURNITURE to
                // AR_MARKERLESS_NEEDS_CLICK gives false.
                val newlyInflated = !currentState.isSimpleTextView
                if (newlyInflated) {
                    inflateLayout(
                        activity,
                        R.layout.fragment_visualization_tuto_ar_message, true
                    )
                }
                // Looked up on every call because no field keeps the sight between states.
                val sight: TalrerelAnimatedView =
                    main.findViewById(R.id.fragment_visualization_tuto_ar_sight)
                // A reused view keeps the painter set when it was first inflated.
                if (newlyInflated) {
                    sight.setPainter(
                        CornerShape(
                            activity.resources.getDimensionPixelSize(R.dimen.visualization_ar_tuto_sight_corner_size),
                            activity.resources.getDimensionPixelSize(R.dimen.visualization_ar_tuto_sight_thickness)
                        )
                    )
                }
                arTutoText =
                    main.findViewById(R.id.fragment_visualization_tuto_ar_text)
                // Only the three simple-text states reach this branch, so the else arm never
                // matches them.
                val textResId = when (content) {
                    TutorialState.AR_MARKERLESS_INIT -> R.string.sentence_ar_searching
                    TutorialState.AR_MARKERLESS_NEEDS_CLICK -> R.string.sentence_ar_needs_click
                    TutorialState.AR_NEEDS_FURNITURE -> R.string.choose_product
                    else -> throw IllegalArgumentException("Unsupported content $content")
                }
                val finalText = getFlavorString(activity, textResId)
                // A fresh view gets its text directly; a reused one switches from the old message
                // through ViewUtils.animateText.
                if (newlyInflated) {
                    arTutoText.text = finalText
                } else {
                    ViewUtils.animateText(arTutoText, finalText)
                }
                // Listener, clickability and sight visibility are set explicitly for every state,
                // because a reused view still carries the previous state's values.
                when (content) {
                    TutorialState.AR_MARKERLESS_INIT -> {
                        arTutoText.setOnClickListener(null)
                        arTutoText.isClickable = true
                        arTutoText.isFocusable = true
                        sight.visibility = View.VISIBLE
                    }
                    TutorialState.AR_MARKERLESS_NEEDS_CLICK -> {
                        arTutoText.setOnClickListener(null)
                        arTutoText.isClickable = false
                        arTutoText.isFocusable = false
                        sight.visibility = View.GONE
                    }
                    TutorialState.AR_NEEDS_FURNITURE -> {
                        arTutoText.setOnClickListener(ClickActionListener(13))
                        arTutoText.isClickable = true
                        arTutoText.isFocusable = true
                        sight.visibility = View.GONE
                    }
                    else -> throw IllegalArgumentException("Unsupported content $content")
                }
                // A reused view is already inside container, so no transition runs.
                if (newlyInflated) {
                    transitionToContent()
                }
            }
            TutorialState.AR_MARKER_INITIALIZING -> {
                inflateLayout(
                    activity,
                    R.layout.fragment_visualization_tuto_ar_initializing, true
                )
                // Must follow inflateLayout, since it reads main's feedback background and main's
                // layout params.
                updateBottomMargin()
                distanceLeftArrow =
                    main.findViewById(R.id.fragment_visualization_tuto_ar_arrow_left)
                distanceRightArrow =
                    main.findViewById(R.id.fragment_visualization_tuto_ar_arrow_right)
                arTutoText =
                    main.findViewById(R.id.fragment_visualization_tuto_ar_text)
                // One NotchShape instance is shared by both distance arrows.
                val arrowPainter = NotchShape(
                    resources.getDimensionPixelSize(R.dimen.visualization_feedback_arrow_thickness)
                )
                distanceLeftArrow.setPainter(arrowPainter)
                distanceRightArrow.setPainter(arrowPainter)
                transitionToContent()
            }
            TutorialState.AR_MARKER_SEARCH -> {
                inflateLayout(
                    activity,
                    R.layout.fragment_visualization_tuto_ar_search,
                    true
                )
                updateBottomMargin()
                main.findViewById<TalrerelAnimatedView>(
                    R.id.fragment_visualization_tuto_ar_search_sight
                ).setPainter(
                    CornerShape(
                        activity.resources.getDimensionPixelSize(R.dimen.visualization_feedback_search_marker_sight_size),
                        activity.resources.getDimensionPixelSize(R.dimen.visualization_feedback_search_marker_sight_thickness)
                    )
                )
                // The marker actions panel gets a TO_THE_BOTTOM transition in INSTANT mode,
                // deferred by postOnLayout until the panel has been laid out.
                val viewAttaching =
                    main.findViewById<View>(R.id.fragment_visualization_tuto_marker_actions)
                val creator = ViewAnimator.createAnimation(
                    viewAttaching,
                    TransitionType.TO_THE_BOTTOM
                )

                creator.mode = AnimationMode.INSTANT
                creator.postOnLayout = true
                creator.start()
                // The same HideActionsAction is given to the marker button's PricePopupListener
                // and the back button's BackClickListener.
                val hideActionsAction = HideActionsAction(viewAttaching, this)
                main.findViewById<View>(R.id.fragment_visualization_tuto_marker_button).setOnClickListener(
                    PricePopupListener(
                        2,
                        viewAttaching,
                        this,
                        hideActionsAction
                    )
                )
                viewAttaching.findViewById<View>(R.id.fragment_visualization_tuto_back)
                    .setOnClickListener(
                        BackClickListener(
                            hideActionsAction,
                            0
                        )
                    )
                viewAttaching.findViewById<View>(R.id.fragment_visualization_tuto_mail)
                    .setOnClickListener(
                        IndexedClickListener(
                            this,
                            activity,
                            6
                        )
                    )
                viewAttaching.findViewById<View>(R.id.fragment_visualization_tuto_print)
                    .setOnClickListener(
                        ClickDispatcher(
                            activity,
                            13
                        )
                    )
                transitionToContent()
            }
        }
        // Written only after the branch ran, so the simple-text check inside it still saw the
        // previous state.
        currentState = content
    }

    /**
     * Cancels pending animations on container and its first child before swapping content. An
     * empty container gets main added directly with a 200 ms fade-in. Otherwise the old child
     * fades out over 100 ms, and ScaleFadeAnimatorListener is given container and main.
     */
    fun transitionToContent() {
        ViewUtils.resetAnimations(container)
        container.animation?.cancel()
        container.animate().cancel()
        try {
            // Any ClassCastException raised while cancelling the child's animator is swallowed.
            container.getChildAt(0)?.animate()?.cancel()
            container.getChildAt(0)?.animate()?.cancel()
        } catch (e: ClassCastException) {
        }
        // The first child decides the path; null means nothing is shown yet.
        val currentView: View? = container.getChildAt(0)
        if (currentView == null) {
            container.removeAllViews()
            // main starts fully transparent and is animated from 0 to 1.
            main.alpha = 0f
            container.addView(main)
            val scaleAnimator =
                AnimatorFactory.animateProperty<View>(
                    main,
                    AnimatedProperty.ALPHA,
                    main.alpha,
                    1f
                ).setDuration(200)
            scaleAnimator.start()
        } else {
            // The fade-out lasts half the fade-in: 200 / 2 = 100 ms.
            val scaleFadeOutAnimator =
                AnimatorFactory.animateProperty<View>(
                    currentView,
                    AnimatedProperty.ALPHA,
                    currentView.alpha,
                    0f
                ).setDuration(200L / 2)
            scaleFadeOutAnimator.addListener(
                ScaleFadeAnimatorListener(
                    scaleFadeOutAnimator,
                    container,
                    main
                )
            )
            scaleFadeOutAnimator.start()
        }
        // container itself also gets an ALPHA_IN transition, the counterpart of the ALPHA_OUT that
        // clearContent(true) runs on it.
        ViewAnimator.createAnimation(container, TransitionType.ALPHA_IN).start()
        // Margins follow the flag set by the latest inflateLayout, so each new layout's choice is
        // applied here.
        applyHorizontalMargins()
    }

    fun inflateLayout(
        context: Context,
        layout: Int,
        enableHorizontalMargin: Boolean
    ) {
        // Clearing without animation only resets container animations; the old view stays until
        // transitionToContent replaces it.
        clearContent(false)
        marginsEnabled = enableHorizontalMargin
        // With attachToRoot false, container supplies the layout params but main stays detached
        // until transitionToContent.
        main = LayoutInflater.from(context).inflate(layout, container, false)
    }

    fun updateBottomMargin() {
        val background: View =
            main.findViewById(R.id.fragment_visualization_feedback_background)
        ViewUtils.styleBackground(
            background, resources.getDimensionPixelOffset(R.dimen.button_rounded_radius).toFloat(),
            true, true, isBottomMenuUi, isBottomMenuUi
        )
        // The cast relies on main having been inflated with container as parent.
        val backgroundLayout =
            main.layoutParams as ViewGroup.MarginLayoutParams
        // Bottom margin in dp: 100 on tablets and 80 otherwise when isBottomMenuUi, else 0. For
        // example, a phone with the bottom menu gets 80.
        val extraBottomMargin =
            if (isBottomMenuUi) {
                if (isTablet) {
                    100
                } else {
                    80
                }
            } else
                0
        backgroundLayout.bottomMargin =
            AdapterHelpers.toPixels(context, TypedValue.COMPLEX_UNIT_DIP, extraBottomMargin).toInt()
    }

    /**
     * With animate true and at least one child, fades container out and sets
     * ClearEmptyContainerAction as the end action. With animate true and no children, only
     * pendingCallback is cleared.
     */
    fun clearContent(animate: Boolean) {
        pendingCallback = null
        if (animate) {
            if (container.childCount > 0) {
                val animateOut = ViewAnimator.createAnimation(
                    container,
                    TransitionType.ALPHA_OUT
                )
                animateOut.onEnd = ClearEmptyContainerAction(
                    this
                )
                animateOut.start()
            }
        } else {
            ViewUtils.resetAnimations(container)
        }
    }

    /**
     * Writes straight into container's existing MarginLayoutParams without calling requestLayout
     * here, so the margins apply at container's next layout pass.
     */
    fun applyHorizontalMargins() {
        val frameLayoutParams =
            container.layoutParams as ViewGroup.MarginLayoutParams
        if (marginsEnabled) {
            frameLayoutParams.leftMargin = leftMargin
            frameLayoutParams.rightMargin = rightMargin
        } else {
            frameLayoutParams.leftMargin = 0
            frameLayoutParams.rightMargin = 0
        }
    }
}
