package com.talrerel.osmose.android.activities.fragments.camera

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.camera.CameraOpenStateCallback
import app.camera.CameraOrientationListener
import app.camera.CameraViewHolder
import app.camera.CameraViewReadyListener
import app.chooser2.VisualizationPresenter
import app.core.AppController
import app.diagnostics.ErrorReport2 as ErrorReport
import app.events2.AnalyticsEvent
import app.events2.AnalyticsListener
import app.geometry.FloatPair
import app.geometry.IntPoint
import app.util.getPhotoFile
import com.talrerel.osmose.android.activities.fragments.BaseFragment
import com.talrerel.osmose.android.duvivier.R
import java.io.File
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit

abstract class _CameraFragmentBase : BaseFragment<CameraViewHolder>(), AnalyticsListener {
    /** Orientation listener. */
    private var orientationListener: CameraOrientationListener? = null

    /* ***********************
     * Camera mechanic/engine.
     * ***********************/

    /** Whether the camera has been opened. */
    private var cameraOpened: Boolean = false

    /** A lock allowing only one thing to be done at a time on camera. */
    private val cameraOpenCloseLock = Semaphore(1)

    /** Callback shared with the camera helpers. */
    val cameraStateCallback = CameraOpenStateCallback(this)

    /** Resolution of the camera output being used to take still pictures. */
    private val maxCameraResolution = IntPoint(0, 0)

    /** The focal length of the lens in mm. */
    private val focalLength = FloatPair(0f, 0f)

    /** The camera sensor size in mm. */
    private val sensorSize = FloatPair(0f, 0f)

    /* **********
     * Main work.
     * **********/

    /** Opens the camera device. */
    fun openCamera(width: Int, height: Int) {
        try {
            // Every open takes the single permit with a 2.5 s limit; it is released in
            // onCameraReady once the camera reports, or by closeCameraSafely.
            if (!cameraOpenCloseLock.tryAcquire(2_500, TimeUnit.MILLISECONDS)) {
                // A timeout throws RuntimeException, which is not caught, unlike an interruption.
                throw RuntimeException("Time out waiting to lock camera opening.")
            }
            setUpCameraOutputs(width, height)
            // This is set even if setUpCameraOutputs failed to find or open a camera, so a later
            // close still runs closeCamera.
            cameraOpened = true
        } catch (exception: InterruptedException) {
            AppController.appImplementation.onError(
                ErrorReport.displayedError(exception).error.apply {
                    tag = getString(R.string.error_no_camera)
                }
            )
        }
    }

    /**
     * Closes the current camera device.
     */
    fun closeCameraSafely() {
        try {
            // This blocks without a timeout until any pending open has released the permit through
            // onCameraReady.
            cameraOpenCloseLock.acquire()
            if (cameraOpened) {
                closeCamera()
            }
            cameraOpened = false
        } catch (exception: InterruptedException) {
            throw RuntimeException("Interrupted while trying to lock camera closing.", exception)
        } finally {
            // The permit is always returned, so an open can follow this close.
            cameraOpenCloseLock.release()
        }
    }

    /**
     * Releases the camera lock and keeps the metrics of the camera.
     */
    fun onCameraReady(maxCameraResolution: IntPoint, focalLength: FloatPair, sensorSize: FloatPair) {
        // This releases the permit taken by openCamera; calling it without a prior acquire would
        // raise the permit count above one.
        cameraOpenCloseLock.release()
        this.maxCameraResolution.x = maxCameraResolution.x
        this.maxCameraResolution.y = maxCameraResolution.y
        this.focalLength.first = focalLength.first
        this.focalLength.second = focalLength.second
        this.sensorSize.first = sensorSize.first
        this.sensorSize.second = sensorSize.second
    }

    /**
     * Frees resources linked to the current camera.
     */
    protected abstract fun closeCamera()

    /**
     * Called once the camera outputs are set up, with the size of the preview.
     */
    protected abstract fun onCameraOpened(width: Int, height: Int)

    /**
     * Reacts to a change of the display.
     */
    protected abstract fun onDisplayChanged(displayId: Int)

    /**
     * Sets up member variables related to camera, then opens it.
     *
     * @param width  the width of the future view.
     * @param height the height of the future view.
     */
    protected abstract fun setUpCameraOutputs(width: Int, height: Int)

    /**
     * Lock the focus as the first step for a still image capture.
     */
    protected abstract fun lockFocus(file: File)

    final override fun onAttach(context: Context) {
        super.onAttach(context)
        (AppController.primaryModel as VisualizationPresenter).addListener(this)
    }

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        orientationListener = CameraOrientationListener(this@_CameraFragmentBase, context)
    }

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view: View = inflater.inflate(R.layout.fragment_camera, container, /* attachToRoot */false)
        bindViews(view, savedInstanceState)
        return view
    }

    final override fun onDestroy() {
        // The listener is dropped.
        orientationListener = null
        super.onDestroy()
    }

    final override fun onDetach() {
        (AppController.primaryModel as VisualizationPresenter).removeListener(this)
        super.onDetach()
    }

    /**
     * Fundamental lifecycle method. This where all the resources are released.
     */
    override fun onPause() {
        // The base pause runs after the subclass closed the camera, so closing twice only
        // re-enters the lock and finds cameraOpened false.
        orientationListener!!.disable()
        closeCameraSafely()
        super.onPause()
    }

    /**
     * Fundamental lifecycle method. Camera is launched at resuming.
     */
    override fun onResume() {
        super.onResume()
        orientationListener!!.enable()
        runWhenViewReady(CameraViewReadyListener(this))
    }

    final override fun onEvent(event: AnalyticsEvent) {
        when (event) {
            AnalyticsEvent.WHITEPAGE_TAKE_PHOTO -> {
                // Every photo request reuses the same file name, so each picture overwrites the
                // previous one.
                lockFocus(requireContext().getPhotoFile("temporary_picture.jpg"))
            }
            else -> {
                // Nothing to do.
            }
        }
    }

    override fun createViewHolder(root: View): CameraViewHolder = CameraViewHolder(root)

    companion object {
        /** Logs a picture file when the primary model is marked as visited. */
        fun logCameraEvent(photoFile: File) {
            // Photos are logged only after the primary model has been visited.
            if (!(AppController.primaryModel as VisualizationPresenter).visited) {
                return
            }
            AppController.primaryModel.debugLogs.log(photoFile)
        }

        @JvmStatic
        fun openCamera(base: _CameraFragmentBase, width: Int, height: Int) = base.openCamera(width, height)

        @JvmStatic
        fun getCameraStateCallback(base: _CameraFragmentBase): CameraOpenStateCallback = base.cameraStateCallback

        @JvmStatic
        fun onCameraOpened(base: _CameraFragmentBase, width: Int, height: Int) = base.onCameraOpened(width, height)

        @JvmStatic
        fun onDisplayChanged(base: _CameraFragmentBase, displayId: Int) = base.onDisplayChanged(displayId)
    }
}
