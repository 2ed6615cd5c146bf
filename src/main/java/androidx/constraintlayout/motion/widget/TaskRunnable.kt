/*
 * Runs one deferred action per instance, picked by an integer mode fixed at construction. The two
 * untyped arguments are cast to whatever types that mode expects, so whoever builds an instance
 * must pair each mode with matching objects, or the cast throws when run() executes. Modes 17 to
 * 28 act on settings rows, search rows, the visualization screen and a loading overlay. Modes 0 to
 * 16 forward both arguments to a static member of a platform or library class, and any other mode
 * treats the first argument as a function and calls it with the second. Nothing is mutated on the
 * instance, so it can be posted more than once.
 */
package androidx.constraintlayout.motion.widget

import android.app.job.JobParameters
import android.content.Context
import android.graphics.SurfaceTexture
import android.graphics.Typeface
import android.media.AudioTrack
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.DispatchQueue
import androidx.media3.common.SimpleBasePlayer
import androidx.media3.common.VideoSize
import androidx.media3.common.util.ConditionVariable
import androidx.media3.common.util.NetworkTypeObserver
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.audio.AudioRendererEventListener
import androidx.media3.exoplayer.audio.DefaultAudioSink
import androidx.media3.exoplayer.video.VideoRendererEventListener
import androidx.media3.exoplayer.video.spherical.SphericalGLSurfaceView
import androidx.profileinstaller.ProfileInstallerInitializer
import androidx.window.embedding.ExtensionEmbeddingBackend
import androidx.window.layout.SidecarWindowBackend
import androidx.window.layout.WindowLayoutInfo
import com.bumptech.glide.b_2
import com.bumptech.glide.r_2
import images.ImageOptions
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.common.base.Supplier
import com.google.common.util.concurrent.Callables
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.SettableFuture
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
import ui.AnimationSpeed
import app.launch.FragmentEvent
import app.launch.TransitionType
import app.launch.ViewAnimator
import ui.ViewUtils
import app.prefs.AppPreferences
import app.visualization.LoadingState
import app.visualization.OccultationState
import app.visualization.VisualizationController
import app.configurator2.DrawingAction
import app.geometry.HistoryAction
import app.cache3.ConfigReceiver

/** Runnable that performs one of several deferred actions, chosen by [mode], on [context] and [index]. */
class TaskRunnable(val context: Any?, val index: Any?, val mode: Int) : Runnable {

    /**
     * Nothing is returned or caught, so a mismatched cast or a null hit by !! throws out of run()
     * on whatever thread executes it.
     */
    override fun run() {
        when (mode) {
            // Sets the row's switch from the item's selected flag; switchView must already be
            // bound, since !! throws on null.
            28 -> (context as SearchViewHolder).switchView!!.setChecked((index as SearchItemBasic).selected())
            // Modes 27, 26 and 25 each wire one kind of settings widget to the listener held by
            // its item, and the widget field must be non-null when this runs.
            27 -> (context as SettingsItemViewHolder).toggleSwitch!!.setOnCheckedChangeListener((index as SwitchItem).listener)
            26 -> (context as SettingsItemViewHolder).spinner!!.setOnItemSelectedListener((index as SpinnerItem).listener)
            25 -> (context as SettingsItemViewHolder).slider!!.setOnSeekBarChangeListener((index as SliderItem).listener)
            // Unlike the holder modes above, mode 24 gives the listener to the edit text itself.
            24 -> (context as DecimalEditText).setListener((index as DecimalItem).listener)
            23 -> {
                val controller = context as VisualizationController
                // The list's element type is not checked at runtime, and contains only reports
                // whether each action is present.
                val actions = index as List<HistoryAction>
                val menu = controller.menu
                // Each menu action is enabled exactly when its history action is in the list. For
                // example, a list holding only UNDO enables undo and disables clear and redo.
                menu.setActionEnabled(DrawingAction.DRAWING_CLEAR, actions.contains(HistoryAction.CLEAR_ALL))
                menu.setActionEnabled(DrawingAction.DRAWING_REDO, actions.contains(HistoryAction.REDO))
                menu.setActionEnabled(DrawingAction.DRAWING_UNDO, actions.contains(HistoryAction.UNDO))
            }
            22 -> {
                val controller = context as VisualizationController
                val occultationAnimation = index as TransitionType
                // The occultation view runs the requested transition. The touch-intercept view is
                // hidden with GONE, so it no longer takes touches or space in layout.
                ViewUtils.clearAnimations(controller.occultationView)
                ViewAnimator.of(controller.occultationView, occultationAnimation).start()
                ViewUtils.clearAnimations(controller.touchInterceptView)
                controller.touchInterceptView.visibility = View.GONE
            }
            21 -> {
                val bundle = context as Bundle?
                val fragment = index as VisualizationMainFragment
                // The default occultation state is applied only when the bundle is null; a
                // non-null bundle leaves the fragment as it is.
                if (bundle == null) {
                    VisualizationMainFragment.applyState(fragment, OccultationState.DEFAULT)
                }
            }
            // Forwards the fragment and event unchanged to the static handler.
            20 -> VisualizationMainFragment.handleEvent(context as VisualizationMainFragment, index as FragmentEvent)
            19 -> {
                val state = context as LoadingState
                val activity = index as AppCompatActivity
                // All of the overlay setup is skipped when the state is not loading.
                if (state.isLoading) {
                    // The container, close checkbox and dismiss view are read as nullable and
                    // asserted with !!, so each must be present.
                    val views: LoadingViews = state.views
                    (views.container as ViewGroup?)!!.removeAllViews()
                    // The container is emptied first so repeated runs do not stack copies. The
                    // help layout takes layout params from the container but is not attached until
                    // its children are configured.
                    val view = LayoutInflater.from(activity)
                        .inflate(R.layout.fragment_visualization_help_ar_loading, views.container as ViewGroup?, false)
                    val loadingImage = view.findViewById<TalrerelImageView>(R.id.fragment_visualization_help_ar_loadingimage)
                    // The print-marker button gets a ClickDispatcher built from the activity and a
                    // fixed code.
                    view.findViewById<View>(R.id.fragment_visualization_help_ar_print_marker)
                        .setOnClickListener(ClickDispatcher(activity, 12))
                    val markerText = view.findViewById<View>(R.id.fragment_visualization_help_ar_print_marker_text) as TextView
                    // The configured marker URL string becomes the label text as it stands.
                    val displayedMarkerUrl = DataAccess.getInstance().getConfiguration().displayedMarkerUrl
                    markerText.text = displayedMarkerUrl
                    (views.container as ViewGroup?)!!.addView(view)
                    // A chain started from b_2 with the activity is given the tuto_ar drawable and
                    // options with scale 0.75, and the result is handed to the loading image.
                    val request = b_2.b(activity).e(activity).n(R.drawable.tuto_ar)
                        .G(ImageOptions().setScale(0.75f).build())
                    loadingImage.set(request)
                    // The content is shown before the checkbox is touched. The checkbox is set
                    // from the CLOSE_BIG_LOADING preference before its listener is attached, so
                    // restoring the stored value does not trigger that listener.
                    views.showContent()
                    (views.closeCheckBox as CheckBox?)!!.setChecked(AppPreferences.getBoolean(activity, "CLOSE_BIG_LOADING"))
                    (views.closeCheckBox as CheckBox?)!!.setOnCheckedChangeListener(com.google.android.material.chip.CloseBigLoadingListener(activity, 2))
                    (views.dismissView as View?)!!.setOnClickListener(ClickHandler(9))
                    // The container is animated with ALPHA_IN at INSTANT speed after the help view
                    // has been added to it.
                    val animator = ViewAnimator.of((views.container as ViewGroup?)!!, TransitionType.ALPHA_IN)
                    animator.setSpeed(AnimationSpeed.INSTANT)
                    animator.start()
                }
            }
            18 -> {
                val group = context as ViewGroup
                val view = index as View
                // Fades the group out, then passes an r_2 built from the view to l on the object
                // b_2 returns for the view's own context.
                ViewAnimator.of(group, TransitionType.ALPHA_OUT).start()
                val requests = b_2.e(view.context)
                requests.l(r_2(view))
            }
            // Removes the given view from the holder's container.
            17 -> (context as ProjectDetailsHolder).getContainer().removeView(index as View)
            // Modes 16 down to 0 only unpack the pair and pass both, in order, to a static member
            // of the named class; the first argument is always context.
            16 -> Callables.b(context as Supplier<*>, index as Runnable)
            15 -> JobInfoSchedulerService.a(context as JobInfoSchedulerService, index as JobParameters)
            14 -> SidecarWindowBackend.WindowLayoutChangeCallbackWrapper.a(
                context as SidecarWindowBackend.WindowLayoutChangeCallbackWrapper,
                index as WindowLayoutInfo
            )
            13 -> ExtensionEmbeddingBackend.SplitListenerWrapper.a(
                context as ExtensionEmbeddingBackend.SplitListenerWrapper,
                index as List<*>
            )
            // The second value must be a Context here, not the initializer's own.
            12 -> ProfileInstallerInitializer.a(context as ProfileInstallerInitializer, index as Context)
            11 -> SphericalGLSurfaceView.b(context as SphericalGLSurfaceView, index as SurfaceTexture)
            10 -> VideoRendererEventListener.EventDispatcher.g(context as VideoRendererEventListener.EventDispatcher, index as String)
            9 -> VideoRendererEventListener.EventDispatcher.f(context as VideoRendererEventListener.EventDispatcher, index as VideoSize)
            8 -> VideoRendererEventListener.EventDispatcher.d(context as VideoRendererEventListener.EventDispatcher, index as Exception)
            // Here the first value is an AudioTrack rather than the sink class that owns the
            // member.
            7 -> DefaultAudioSink.a(context as AudioTrack, index as ConditionVariable)
            6 -> AudioRendererEventListener.EventDispatcher.e(context as AudioRendererEventListener.EventDispatcher, index as String)
            // Both arguments are futures: the settable one first, then the listenable one.
            5 -> Util.c(context as SettableFuture<Any?>, index as ListenableFuture<Any?>)
            4 -> NetworkTypeObserver.a(context as NetworkTypeObserver, index as NetworkTypeObserver.Listener)
            3 -> SimpleBasePlayer.C(context as SimpleBasePlayer, index as ListenableFuture<*>)
            // The runnable is passed along with its queue, not run here.
            2 -> DispatchQueue.a(context as DispatchQueue, index as Runnable)
            1 -> ResourcesCompat.FontCallback.b(context as ResourcesCompat.FontCallback, index as Typeface)
            // Mode 0 expects the views as an array. Any mode outside 0 to 28, negatives included,
            // falls to the function-call branch that follows.
            0 -> ViewTransition.a(context as ViewTransition, index as Array<View>)
            else -> (context as (ConfigReceiver) -> Unit).invoke(index as ConfigReceiver)
        }
    }

}
