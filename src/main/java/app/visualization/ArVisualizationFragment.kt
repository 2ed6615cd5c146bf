/*
 * Runs the libGDX 3D view inside a fragment and ties an optional AR tracker to the fragment's
 * lifecycle. onCreate reads the model's mode and the preferences, builds the ArCameraController
 * with scene feature bits, a watermark and a view-finder style, and starts the AR session when the
 * mode uses the camera. onCreateView then hands a new GameApp to libGDX. The session is resumed
 * and paused by onResume and onPause, its state listeners are registered in onStart and disposed
 * in onStop, and it is released in onDestroy. Between onAttach and onDetach the fragment listens
 * to both the activity and the primary model, and it reacts to model close and cancel events.
 */
package app.visualization

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.android.cache.PayloadHolder
import app.fallback.FallbackScreen as ArScene
import app.ar.tracking.ArTracker
import app.configurator5.DeleteInstance
import app.core.FeatureFlag
import app.core.ServiceLocator
import app.core.ToolboxSection
import app.configurator4.LoadingScreenState as DialogType
import app.diagnostics.ErrorReport2
import app.events2.ActionCallback
import app.events2.Cancelable
import app.events2.ViewActionListener
import app.launch.UiUtils
import app.command.ActionRunnable
import app.command.ErrorListener
import app.command2.PointCloudCommand as Modal
import app.prefs.AppPreferences
import app.scene4.ViewFinderType
import app.settings2.DisplayPreferences
import app.configurator.ConfigurationRequest
import app.ui.FragmentHost as BaseActivityInterface
import app.ui.NavigationItem
import app.mode.ModeViewer as ViewerScene
import app.watermark.Watermark
import ar.bravotix.ArCameraController
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration
import com.badlogic.gdx.backends.android.AndroidFragmentApplication
import com.bumptech.glide.AppHelpers
import com.google.ar.core.exceptions.CameraNotAvailableException
import com.google.ar.core.exceptions.UnavailableDeviceNotCompatibleException
import com.talrerel.osmose.android.activities.BaseActivity
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.util.views.TalrerelTextView
import com.talrerel.osmose.core.model.configuration.ModelConfiguration
import com.talrerel.osmose.core.model.enums.enums_3d.Mode3d
import game.core.GameApp
import app.merged.TextHelpers
import java.util.Locale

/**
 * Hosts the libGDX view for viewer and AR modes and owns the optional AR tracker session, starting
 * it in onCreate, resuming and pausing it with the fragment, and releasing it on destroy.
 */
class ArVisualizationFragment : AndroidFragmentApplication(), NavigationItem, ViewActionListener, Cancelable, ActionCallback {
    /**
     * Set in onAttach and cleared in onDetach; startArSession and onDetach dereference it with !!,
     * so they need the fragment to be attached.
     */
    private var activityInterface: BaseActivityInterface? = null
    /**
     * Holds the AR state listeners under their ArStateType keys; registerStateListeners fills it
     * on start, and onStop disposes and clears it.
     */
    private val stateListeners = ConfigurationRequest()
    /**
     * Created in onCreate before any session starts, because startArSession passes it to
     * createSession with !!.
     */
    private var renderer: ArCameraController? = null
    /**
     * Stays null when ARCore is unavailable, when startup threw, or after onDestroy, so every use
     * goes through a null check or ?.
     */
    private var arSession: ArTracker? = null
    private var loadingView: View? = null
    private var loadingText: TalrerelTextView? = null
    /**
     * Read once in onCreate from the preferences; it decides whether a tracker is created and
     * which state listeners are registered.
     */
    private var isArCoreAvailable = false
    private var isStarted = false
    /**
     * True only between onResume and onPause, so onPause pauses only a session that was actually
     * resumed.
     */
    private var resumed = false
    /**
     * Copied from the model's mode in onCreate; it chooses the scene mode and whether the AR
     * session starts.
     */
    var viewMode = Mode3d.VIEWER
    private val filterOrderKey = FilterOrderListener
    val sensorKey = EnableFlagAction

    override fun onCancel() {
        arSession?.reset()
    }

    override fun onClose() {
        // The mode switch is queued only when the model has left AR mode while this fragment is
        // still resumed; it is posted so it runs after the current view pass.
        if (ServiceLocator.primaryModel.model.mode != Mode3d.AR && isResumed) {
            view!!.post { showErrorDialog(1) }
        }
    }

    // NavigationItem implementation

    override fun compareTo(other: NavigationItem): Int {
        // Always 1, so this item never compares as equal to or smaller than another item.
        return 1
    }

    override fun getOrder(): Int {
        return 0
    }

    override fun setOrder(order: Int) {
        // not movable
    }

    override fun isLocked(): Boolean {
        return false
    }

    override fun isFavorite(): Boolean {
        return true
    }

    override fun isSelectedItem(): Boolean {
        return false
    }

    override fun isInDrawer(): Boolean {
        return false
    }

    override fun matches(searchedString: String?): Boolean {
        // not searching current visualization object
        return false
    }

    override fun onBack() {
        runOnUiThread(DeferredVisualizationTask(this, 2))
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Both the cast to the host interface and the cast to BaseActivity inside this block fail
        // with ClassCastException, and either failure is rethrown with the activity's class name.
        try {
            activityInterface = context as BaseActivityInterface
            (activityInterface as BaseActivity).addListener(this)
        } catch (e: ClassCastException) {
            throw ClassCastException("${requireActivity().localClassName} must implement BaseActivityInterface")
        }
        // Paired with removeListener in onDetach, so model events reach the fragment only while it
        // is attached.
        ServiceLocator.primaryModel.addListener(this)
    }

    override fun onDetach() {
        (activityInterface!! as BaseActivity).removeListener(this)
        activityInterface = null
        ServiceLocator.primaryModel.removeListener(this)
        super.onDetach()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    override fun addFilters(vararg refreshables: ToolboxSection) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isArCoreAvailable = AppPreferences.getBoolean2(context!!, "IS_AR_CORE_AVAILABLE")

        viewMode =
            ServiceLocator.primaryModel.model.mode

        val enableWatermark = resources.getBoolean(R.bool.display_watermark)
        // The asset is copied to the cache so its absolute file path can be given to Watermark;
        // when the resource flag is off, there is no watermark.
        val watermarkFile = if (enableWatermark) UiUtils.copyAssetToCache(context!!, "watermark.png") else null
        val watermark = watermarkFile?.let {
            // The height is the dimension minus 5 pixels; for example, a 60 px offset gives 55.
            Watermark(
                    resources.getDimensionPixelOffset(R.dimen.visualization_watermark_height) - 5,
                    0,
                    it.absolutePath
            )
        }

        // With ARCore the moving pointer is used. Otherwise the string resource decides, compared
        // in upper case with Locale.ENGLISH so that "square" matches SQUARE; any value other than
        // SQUARE gives the clock.
        val viewFinderRepresentation = if (AppPreferences.getBoolean2(context!!, "IS_AR_CORE_AVAILABLE")) {
            ViewFinderType.VIEW_FINDER_MOVING_POINTER
        } else {
            when (getString(R.string.view_finder_representation).uppercase(Locale.ENGLISH)) {
                "SQUARE" -> ViewFinderType.VIEW_FINDER_SQUARE
                "CLOCK" -> ViewFinderType.VIEW_FINDER_CLOCK
                else -> ViewFinderType.VIEW_FINDER_CLOCK
            }
        }

        var sceneMode = TextHelpers.sceneModeOf(viewMode)
        // scene feature bits: 1 unless viewer or AR layout, 0x20 screenshot generator, 2 metrics display
        var features = if (sceneMode == ViewerScene.MODE_ID || sceneMode == ArScene.LAYOUT_ID) 0 else 1
        // Worked example: a layout that is neither viewer nor AR, with the screenshot generator
        // and metrics on, gives 1 | 0x20 | 2 = 0x23.
        if (ModelConfiguration.isScreenshotGenerator) {
            features = features or 0x20
        }
        if (ModelConfiguration.isMetricsDisplayEnabled) {
            features = features or 2
        }

        renderer = ArCameraController(
                sceneMode,
                features,
                watermark,
                PayloadHolder(viewFinderRepresentation),
                ServiceLocator.features().isEnabled(FeatureFlag.IS_A_SMARTPHONE)
        ).apply {
            pendingRelayout = resources.getBoolean(R.bool.enable_configurator_floor_layout_generation)
        }
        // Runs only after renderer is assigned, since the session is created with it.
        if (viewMode.useCamera()) {
            startArSession()
        }
        renderer!!.addListener(filterOrderKey)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // These views are looked up in the activity's layout, not in this fragment's view, and are
        // dropped again in onDestroyView.
        loadingView = requireActivity().findViewById(R.id.fragment_visualization_ar_camera_loading)
        loadingText = requireActivity().findViewById(R.id.fragment_visualization_ar_camera_loading_text)

        // 8-bit RGB; alpha only for a transparent screenshot generator; 24-bit depth on high-end
        // devices, else 16; 2 samples and an 8-bit stencil; GL 3.0 only when the screenshot
        // generator runs on a high-end device.
        val libgdx = AndroidApplicationConfiguration().apply {
            r = 8
            g = 8
            b = 8
            a = if (ModelConfiguration.isScreenshotGeneratorTransparent) 8 else 0
            depth = if (context!!.isHighEndDevice()) 24 else 16
            numSamples = 2
            stencil = 8
            if (ModelConfiguration.isScreenshotGenerator && context!!.isHighEndDevice()) {
                useGL30 = true
            }
        }
        // The GameApp is stored in AppHelpers.gameApp before libGDX initializes the view with it.
        val androidFragmentView = initializeForView(GameApp().also { AppHelpers.gameApp = it }, libgdx)
        androidFragmentView.setBackgroundColor(Color.TRANSPARENT)
        // Posted so it runs after the view is attached; only renderer listeners that are
        // TooltipListener receive onAttach.
        androidFragmentView.post {
            renderer?.listeners?.forEach { (it as? TooltipListener)?.onAttach() }
        }
        return androidFragmentView
    }

    override fun onDestroy() {
        // Release comes first; nulling the field afterwards makes any later session call a no-op.
        arSession?.release()
        arSession = null
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment keeps no references to views after its view is destroyed.
        loadingView = null
        loadingText = null
    }

    /**
     * Returns true only when startup threw and false otherwise, including when no tracker was
     * created because ARCore is unavailable. On failure the shown message depends on the
     * exception: an incompatible device gives arcore_unsupported and any other exception gives
     * error_no_camera. The session is then dropped and both loading-screen states are removed.
     */
    fun startArSession(): Boolean {
        try {
            // Without ARCore the field becomes null and the ?. call below is skipped, so no
            // session is created.
            arSession = if (isArCoreAvailable) ArTracker() else null
            arSession?.createSession(
                    activity,
                    AppPreferences.getInt(context!!, "CAMERA_QUALITY"),
                    renderer!!
            )
            return false
        } catch (e: Exception) {
            val errorText = if (e is UnavailableDeviceNotCompatibleException) {
                R.string.arcore_unsupported
            } else {
                R.string.error_no_camera
            }.let(::getString)
            (activityInterface!! as BaseActivity).showError(ErrorReport2.from(e).details.also {
                it.tag = errorText
            })
            arSession = null
            // Both loading variants are deleted, whichever of them is on screen.
            ServiceLocator.primaryModel.toolbox.perform(DeleteInstance(DialogType.LOADING))
            ServiceLocator.primaryModel.toolbox.perform(DeleteInstance(DialogType.LOADING_WITH_AR_HELP))
            return true
        }
    }

    override fun onPause() {
        if (resumed) {
            arSession?.pauseSession()
        }
        super.onPause()
        // Cleared after super.onPause, so the guard above sees the state from before the pause.
        resumed = false
    }

    override fun onResume() {
        super.onResume()
        resumed = true
        // If the model uses the camera but ARCore is unavailable, a switch to mode id 0 is posted
        // after the view pass.
        resumeArSession()
        if (ServiceLocator.primaryModel.model.mode.useCamera() && !AppPreferences.getBoolean2(context!!, "IS_AR_CORE_AVAILABLE")) {
            view!!.post { showErrorDialog(0) }
        }
    }

    /**
     * A CameraNotAvailableException is printed and rethrown unchecked, so it leaves onResume. The
     * sensor starts listening only after the session has resumed successfully.
     */
    fun resumeArSession() {
        if (arSession != null) {
            try {
                arSession!!.resumeSession()
            } catch (e: CameraNotAvailableException) {
                e.printStackTrace()
                throw RuntimeException(e)
            }
            arSession!!.listenSensor()
        }
    }

    override fun onStart() {
        super.onStart()
        registerStateListeners()
        isStarted = true
    }

    override fun onStop() {
        // Cleared first, then every AR state listener is disposed and the holder is emptied;
        // onStart registers them again.
        isStarted = false
        unregisterStateListeners()
        stateListeners.clear()
        super.onStop()
    }

    /**
     * Does nothing without a session. onReset runs first. The distance and orientation listeners
     * are registered only when ARCore is unavailable, and the tracking listener whenever the
     * tracker exposes a state holder.
     */
    fun registerStateListeners() {
        if (arSession != null) {
            onReset()
            val stateHolder = arSession?.stateHolder
            if (stateHolder != null) {
                if (!isArCoreAvailable) {
                    stateListeners.replace(
                            ArStateType.DISTANCE_STATE,
                            DistanceStateAction(stateHolder, this)
                    )
                    stateListeners.replace(
                            ArStateType.ORIENTATION_STATE,
                            OrientationFlowCollector(
                                    stateHolder,
                                    this
                            )
                    )
                }
                stateListeners.replace(
                        ArStateType.TRACKING,
                        TrackingFlowProvider(stateHolder, this)
                )
            }
        }
    }

    private fun unregisterStateListeners() {
        stateListeners.disposeFor(ArStateType.DISTANCE_STATE)
        stateListeners.disposeFor(ArStateType.ORIENTATION_STATE)
        stateListeners.disposeFor(ArStateType.TRACKING)
    }

    /**
     * Switches the scene to the mode of the given id (CmdSwitchMode, PointCloudCommand kind 1), then
     * sets the scene up for it (sensorKey); a failed switch drops the loading screen.
     */
    fun showErrorDialog(refreshRequestCode: Int) {
        // onClose passes 1 and onResume passes 0; the command is enqueued rather than run inline.
        Modal(1).apply {
            modeIndex = refreshRequestCode
            subscription = ActionRunnable { sensorKey() }
            errorHandler = ErrorListener { ServiceLocator.primaryModel.toolbox.perform(DeleteInstance(DialogType.LOADING)) }
        }.enqueue()
    }

    /**
     * With a session present, it reads the filter order and the rotation and translation
     * MINCUTOFF, BETA and DCUTOFF scales from the preferences.
     */
    override fun onReset() {
        if (arSession != null) {
            val filterOrder = AppPreferences.getInt(requireContext(), "FILTER_ORDER")
            val rMinCutOff = DisplayPreferences.getScale(requireContext(), "ROTATION_FILTER_MINCUTOFF")
            val rBeta = DisplayPreferences.getScale(requireContext(), "ROTATION_FILTER_BETA")
            val rDcutOff = DisplayPreferences.getScale(requireContext(), "ROTATION_FILTER_DCUTOFF")
            val tMinCutOff = DisplayPreferences.getScale(requireContext(), "TRANSLATION_FILTER_MINCUTOFF")
            val tBeta = DisplayPreferences.getScale(requireContext(), "TRANSLATION_FILTER_BETA")
            val tDcutOff = DisplayPreferences.getScale(requireContext(), "TRANSLATION_FILTER_DCUTOFF")
        }
    }

    companion object {
        /** The activity the fragment is attached to, as the error handlers reach it. */
        @JvmStatic
        fun getActivityInterface(fragment: ArVisualizationFragment): BaseActivityInterface? = fragment.activityInterface
    }
}
