/*
 * Runs one deferred UI action on two loosely typed values: mode picks the action, context is
 * usually the object acted on, and index is what it receives. Modes 24 to 28 hand a settings or
 * search item's listener or state to its view. Modes 22 and 23 update the visualization
 * controller, 19 to 21 drive the loading view and fragment steps, and 17 and 18 remove or fade
 * views. Any other mode treats context as a function and calls it with index.
 */
package androidx.constraintlayout.motion.widget

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.talrerel.osmose.android.activities.fragments.visualization.VisualizationMainFragment
import com.talrerel.osmose.android.adapters.SearchViewHolder
import com.talrerel.osmose.android.adapters.SettingsItemViewHolder
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.util.views.DecimalEditText
import com.talrerel.osmose.android.util.views.TalrerelImageView
import com.talrerel.osmose.core.model.objects.runtime.search.SearchItemBasic
import app.ui2.ClickDispatcher
import app.db2.DataAccess
import loading.LoadingViews
import app.items.DecimalItem
import app.items.SliderItem
import app.items.SpinnerItem
import app.items.SwitchItem
import listeners.ClickHandler
import app.projects.ui.ProjectDetailsHolder
import app.launch.AnimationMode
import app.launch.FragmentEvent
import app.launch.TransitionType
import app.launch.ViewAnimator
import app.launch.ViewUtils
import app.prefs.AppPreferences
import app.visualization.LoadingState
import app.visualization.OccultationState
import app.visualization.VisualizationController
import app.configurator2.DrawingAction
import app.geometry.HistoryAction
import app.cache3.ConfigReceiver

/**
 * Runnable that performs one of several deferred actions, chosen by [mode], on [context] and [index]:
 * the app's modes (17 to 29) of TaskRunnable.kt, which the callers build under this short name.
 * TaskRunnable.kt stays out of the build whole: its modes 0 to 16, merged in by R8 from libraries
 * (media3, window, profile installer, Guava, datatransport, ConstraintLayout's own), call those
 * libraries' renamed internals, which the published jars do not have, and nothing in the app builds them.
 */
class a_2(val context: Any?, val index: Any?, val mode: Int) : Runnable {

    /**
     * Both fields are cast to the type the chosen mode expects; a mode paired with wrongly typed
     * values throws ClassCastException when run, not when the task is built.
     */
    override fun run() {
        // Modes are matched from 28 downward; the else branch also takes mode 29 and every number
        // below 17.
        when (mode) {
            // The switch is forced non-null, so the holder must already have bound its views
            // before this runs.
            28 -> (context as SearchViewHolder).switchView!!.setChecked((index as SearchItemBasic).selected())
            // Modes 25 to 27 each replace the listener on one settings widget. The widget is
            // forced non-null, so the holder must have bound it, and any listener set before is
            // dropped.
            27 -> (context as SettingsItemViewHolder).toggleSwitch!!.setOnCheckedChangeListener((index as SwitchItem).listener)
            26 -> (context as SettingsItemViewHolder).spinner!!.setOnItemSelectedListener((index as SpinnerItem).listener)
            25 -> (context as SettingsItemViewHolder).slider!!.setOnSeekBarChangeListener((index as SliderItem).listener)
            24 -> (context as DecimalEditText).setListener((index as DecimalItem).watcher)
            23 -> {
                val controller = context as VisualizationController
                val actions = index as List<HistoryAction>
                // With actions of [UNDO], undo is enabled while redo and clear are disabled; with
                // [UNDO, REDO], only clear stays disabled.
                val menu = controller.buttonStates
                // Each drawing action is enabled only while its history action is in the list; an
                // empty list disables clear, redo and undo together.
                menu.setButtonEnabled(DrawingAction.DRAWING_CLEAR, actions.contains(HistoryAction.CLEAR_ALL))
                menu.setButtonEnabled(DrawingAction.DRAWING_REDO, actions.contains(HistoryAction.REDO))
                menu.setButtonEnabled(DrawingAction.DRAWING_UNDO, actions.contains(HistoryAction.UNDO))
            }
            22 -> {
                val controller = context as VisualizationController
                val occultationAnimation = index as TransitionType
                // Pending animations are cleared before the new transition starts so it begins
                // from the view's current state rather than mixing with a running one.
                ViewUtils.clearAnimations(controller.occultationView)
                ViewAnimator.createAnimation(controller.occultationView, occultationAnimation).start()
                ViewUtils.clearAnimations(controller.touchInterceptView)
                // Hiding the intercept view lets touches reach the views underneath once the
                // occultation transition has started.
                controller.touchInterceptView.visibility = View.GONE
            }
            21 -> {
                // The bundle can be null, so it is cast to the nullable type; the fragment cast is
                // not nullable.
                val bundle = context as Bundle?
                val fragment = index as VisualizationMainFragment
                // A null bundle means no saved state, so the default occultation state is applied;
                // with a saved bundle the fragment's state is left as it is.
                if (bundle == null) {
                    fragment.childFragmentTransaction(OccultationState)
                }
            }
            // showEtape is static on the fragment class and takes the fragment as an explicit
            // argument.
            20 -> VisualizationMainFragment.showStep(context as VisualizationMainFragment, index as FragmentEvent)
            19 -> {
                val state = context as LoadingState
                // The activity supplies the inflater, the Glide scope and the preference store for
                // the views built below.
                val activity = index as AppCompatActivity
                // Nothing is built unless the state is still loading when the task runs, so a late
                // task after loading ended changes no views.
                if (state.isLoading) {
                    // The container is emptied before inflating, so a repeated run leaves one help
                    // layout, not two; the container and the check box are forced non-null.
                    val views: LoadingViews = state.views
                    (views.container as ViewGroup?)!!.removeAllViews()
                    // Inflated with attachToRoot set to false so the container's layout params
                    // apply, then added by hand once the marker text is set.
                    val view = LayoutInflater.from(activity)
                        .inflate(R.layout.fragment_visualization_help_ar_loading, views.container as ViewGroup?, false)
                    val loadingImage = view.findViewById<TalrerelImageView>(R.id.fragment_visualization_help_ar_loadingimage)
                    view.findViewById<View>(R.id.fragment_visualization_help_ar_print_marker)
                        .setOnClickListener(ClickDispatcher(activity, 12))
                    val markerText = view.findViewById<View>(R.id.fragment_visualization_help_ar_print_marker_text) as TextView
                    // The marker text shows the URL from the version data's configuration, read on
                    // the thread that runs this task.
                    val displayedMarkerUrl = DataAccess.getVersionData().getConfiguration().displayedMarkerUrl
                    markerText.text = displayedMarkerUrl
                    (views.container as ViewGroup?)!!.addView(view)
                    // sizeMultiplier 0.75 decodes the drawable at three quarters of the target
                    // size; a 400-pixel-square target gives 300 by 300.
                    val request = Glide.with(activity).load(R.drawable.tuto_ar)
                        .apply(RequestOptions().sizeMultiplier(0.75f))
                    loadingImage.set(request)
                    // The check box below gets its saved CLOSE_BIG_LOADING state before its new
                    // listener is attached, so setting that state does not call the new listener.
                    views.showContent()
                    (views.closeCheckBox as CheckBox?)!!.setChecked(AppPreferences.getBoolean(activity, "CLOSE_BIG_LOADING"))
                    (views.closeCheckBox as CheckBox?)!!.setOnCheckedChangeListener(com.google.android.material.chip.CloseBigLoadingListener(activity, 2))
                    views.dismissView!!.setOnClickListener(ClickHandler(9))
                    val animator = ViewAnimator.createAnimation((views.container as ViewGroup?)!!, TransitionType.ALPHA_IN)
                    // INSTANT speed makes the fade-in finish at once, so the content is visible
                    // right away rather than faded in gradually.
                    animator.setMode(AnimationMode.INSTANT)
                    animator.start()
                }
            }
            18 -> {
                val group = context as ViewGroup
                val view = index as View
                // The group fades out first, then the image request bound to the view is cleared
                // through the loader for that view's context.
                ViewAnimator.createAnimation(group, TransitionType.ALPHA_OUT).start()
                // Glide's clear cancels a pending load into the view and releases what that view
                // had loaded.
                val requests = Glide.with(view.context)
                requests.clear(view)
            }
            // Removes the given view from the holder's container; a view that is not a child is
            // expected to be ignored by ViewGroup.removeView.
            17 -> (context as ProjectDetailsHolder).footerContainer.removeView(index as View)
            else -> (context as (ConfigReceiver) -> Unit).invoke(index as ConfigReceiver)
        }
    }

}
