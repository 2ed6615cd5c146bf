package com.talrerel.osmose.android.activities.fragments.camera

import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.graphics.ImageFormat
import android.graphics.Point
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.params.StreamConfigurationMap
import android.media.ImageReader
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.util.Log
import android.util.Size
import android.util.SizeF
import android.util.SparseIntArray
import android.view.Display
import android.view.Surface
import app.camera.AreaComparator
import app.camera.CameraImageListener
import app.camera.CameraSessionStarter
import app.camera.CameraStateCallback
import app.camera.OrientationLayoutUpdater
import app.camera.PreviewCaptureCallback
import app.camera.StillCaptureCallback
import app.camera.TransformMatrixUpdater
import app.camera.chooseOptimalSize
import app.core.AppController
import app.diagnostics.ErrorReport2 as ErrorReport
import app.geometry.FloatPair
import app.geometry.IntPoint
import app.helpers.AppUtils
import app.permissions.CameraPermissions
import com.talrerel.osmose.android.duvivier.R
import java.io.File
import java.util.Collections

/** Camera fragment built on the camera2 API. */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class CameraFragmentV21 : _CameraFragmentBase() {
    /** File given to [lockFocus] for the picture being taken. */
    lateinit var photoFile: File

    /** ID of the current [CameraDevice]. */
    private var cameraId: String? = null

    /** Dimension chosen to display the viewfinder. */
    lateinit var previewSize: Size

    /** Resolution of the camera output being used to take still pictures. */
    val pictureSize = IntPoint(0, 0)

    /** The focal length of the lens in mm. */
    val focalLength = FloatPair(0f, 0f)

    /** The camera sensor size in mm. */
    val sensorSize = FloatPair(0f, 0f)

    /** Orientation of the camera sensor, in degrees. */
    private var sensorOrientation: Int = 0

    /** Whether the camera has a flash. */
    private var flashSupported: Boolean = false

    /* ***********************
     * Camera mechanic/engine.
     * ***********************/

    /** A [CameraCaptureSession] for camera preview. */
    var captureSession: CameraCaptureSession? = null

    /** A reference to the opened [CameraDevice]. */
    var cameraDevice: CameraDevice? = null

    /** An [ImageReader] that handles still image capture. */
    var imageReader: ImageReader? = null

    /** [CaptureRequest.Builder] for the camera preview. */
    var previewRequestBuilder: CaptureRequest.Builder? = null

    /** [CaptureRequest] generated from [previewRequestBuilder]. */
    var previewRequest: CaptureRequest? = null

    /** Current state of the camera. */
    var state: Int = 0

    /** An additional thread for running tasks that shouldn't block the UI. */
    private var backgroundThread: HandlerThread? = null

    /** A [Handler] for running tasks in the background. */
    var backgroundHandler: Handler? = null

    /** Callback to handle basic state events. */
    private val stateCallback = CameraStateCallback(this)

    /** Callback argument when photo is captured. */
    private val imageAvailableListener = CameraImageListener(this)

    /** Callback argument suited for the awaiting of picture. */
    val captureCallback = PreviewCaptureCallback(this)

    /* **********
     * Main work.
     * **********/

    /**
     * Captures a still picture into [imageReader], replacing the repeating preview request.
     */
    fun captureStillPicture() {
        try {
            val activity = activity ?: return
            val cameraDevice = cameraDevice ?: return

            // This is the CaptureRequest.Builder that we use to take a picture.
            val captureBuilder: CaptureRequest.Builder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE)
                .apply {
                    // imageReader must have been created by setUpCameraOutputs, otherwise this
                    // throws.
                    addTarget(imageReader!!.surface)

                    // Use the same AF and AE modes as the preview.
                    set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE)
                    setAutoFlash(this)

                    // Orientation
                    val display: Display? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        activity.display
                    } else {
                        activity.windowManager.defaultDisplay
                    }
                    val rotation: Int = display?.rotation ?: Surface.ROTATION_0
                    // Worked example: display rotation ROTATION_0 gives an offset of 90, so with a
                    // sensor orientation of 90 this is (90 + 90 + 270) % 360 = 90 degrees.
                    val computedOrientation: Int = (ORIENTATIONS[rotation] + sensorOrientation + 270) % 360
                    set(CaptureRequest.JPEG_ORIENTATION, computedOrientation)
                }

            // This local callback shadows the preview captureCallback field; only the still
            // capture reports to it.
            val captureCallback = StillCaptureCallback(this)

            // The repeating preview is stopped so the still capture is not interleaved with
            // preview frames; unlockFocus restores it.
            captureSession!!.stopRepeating()
            // A null handler delivers the capture callbacks on the calling thread's looper.
            captureSession!!.capture(captureBuilder.build(), captureCallback, null)
        } catch (exception: CameraAccessException) {
            AppController.appImplementation.onError(
                ErrorReport.displayedError(exception).error.apply {
                    tag = getString(R.string.cannot_take_photo)
                }
            )
        }
    }

    override fun onDisplayChanged(displayId: Int) {}

    fun openCameraInBackground() {
        // We wait for the view to be ready for that.
        runWhenViewReady(CameraSessionStarter(this))
    }

    override fun closeCamera() {
        captureSession?.run {
            close()
            captureSession = null
        }
        cameraDevice?.run {
            close()
            cameraDevice = null
        }
        imageReader?.run {
            close()
            imageReader = null
        }
    }

    override fun onCameraOpened(width: Int, height: Int) {
        runWhenViewReady(TransformMatrixUpdater(this, width, height))
    }

    /**
     * Sets up member variables related to camera, then opens it.
     *
     * @param width  The width of available size for camera preview.
     * @param height The height of available size for camera preview.
     */
    override fun setUpCameraOutputs(width: Int, height: Int) {
        val activity = requireActivity()
        val manager: CameraManager = activity.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        try {
            // We walk over all the cameras of the device.
            for (currentCameraId in manager.cameraIdList) {
                val characteristics: CameraCharacteristics = manager.getCameraCharacteristics(currentCameraId)
                val lensFacingValue: Int? = characteristics.get(CameraCharacteristics.LENS_FACING)
                // We ain't displaying the front camera.
                if (lensFacingValue != null && lensFacingValue == CameraCharacteristics.LENS_FACING_FRONT) continue
                val map: StreamConfigurationMap? = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
                if (map == null) {
                    // No stream configuration for this camera: try the next one.
                    continue
                }
                // For still image captures, we use the largest size available.
                val largest = Collections.max(listOf(*map.getOutputSizes(ImageFormat.JPEG)), AreaComparator())

                // pictureSize keeps width in x and height in y.
                pictureSize.x = largest.width
                pictureSize.y = largest.height
                // The reader is created before the camera is opened, so its surface can be added
                // as a target of the still-capture request; a later camera in the loop would
                // replace it, but the loop breaks after the first match.
                imageReader = ImageReader.newInstance(
                    largest.width, largest.height,  /* format */
                    ImageFormat.JPEG,  /* maxImages */2
                ).also {
                    it.setOnImageAvailableListener(
                        imageAvailableListener,  /* handler */backgroundHandler
                    )
                }

                // Find out if we need to swap dimension to get the preview size relative to sensor coordinate.
                val display: Display? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    activity.display
                } else {
                    activity.windowManager.defaultDisplay
                }
                val displayRotation: Int = display?.rotation ?: Surface.ROTATION_0
                val canonicalValue: Int? = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION)
                // A null SENSOR_ORIENTATION throws here rather than leaving the previous camera's
                // value in place.
                sensorOrientation = canonicalValue!!
                var swappedDimensions: Boolean = false
                // A sensor mounted at 90 or 270 degrees on a display at 0 or 180 (or the reverse)
                // sees the view's width as its height, so the sizes passed to chooseOptimalSize
                // are swapped to sensor coordinates.
                when (displayRotation) {
                    Surface.ROTATION_0, Surface.ROTATION_180 ->
                        if (sensorOrientation == 90 || sensorOrientation == 270)
                            swappedDimensions = true

                    Surface.ROTATION_90, Surface.ROTATION_270 ->
                        if (sensorOrientation == 0 || sensorOrientation == 180)
                            swappedDimensions = true

                    else -> Log.e("Camera2BasicFragment", "Display rotation is invalid: $displayRotation")
                }

                val displaySize: Point = AppUtils.getScreenSize(activity = activity)
                var rotatedPreviewWidth: Int = width
                var rotatedPreviewHeight: Int = height
                var maxPreviewWidth: Int = displaySize.x
                var maxPreviewHeight: Int = displaySize.y
                if (swappedDimensions) {
                    rotatedPreviewWidth = height
                    rotatedPreviewHeight = width
                    maxPreviewWidth = displaySize.y
                    maxPreviewHeight = displaySize.x
                }

                // The screen size only bounds the preview after swapping, and it is further
                // clamped to 1920x1080; a 2400x1080 screen in sensor coordinates gives a 1920x1080
                // bound.
                if (maxPreviewWidth > MAX_PREVIEW_WIDTH)
                    maxPreviewWidth = MAX_PREVIEW_WIDTH
                if (maxPreviewHeight > MAX_PREVIEW_HEIGHT)
                    maxPreviewHeight = MAX_PREVIEW_HEIGHT

                // We choose the size of the preview.
                previewSize = chooseOptimalSize(
                    surfaceAvailableSizes = map.getOutputSizes(SurfaceTexture::class.java),
                    textureViewWidth = rotatedPreviewWidth,
                    textureViewHeight = rotatedPreviewHeight,
                    maxWidth = maxPreviewWidth,
                    maxHeight = maxPreviewHeight,
                    aspectRatio = largest
                )

                runWhenViewReady(OrientationLayoutUpdater(this))

                // We check if the flash is available.
                flashSupported = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE) ?: false

                // We keep track of the sensor size and the focal length for later camera metric calculations.
                val availableFocalLengths: FloatArray = characteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS)!!
                // An empty focal length list falls back to 2.5 mm; a null list throws here.
                val localFocalLength: Float = if (availableFocalLengths.isNotEmpty()) availableFocalLengths[0] else 2.5f
                val localSensorSize: SizeF? = characteristics.get(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE)
                this.focalLength.first = localFocalLength
                this.focalLength.second = localFocalLength
                this.sensorSize.first = localSensorSize!!.width
                this.sensorSize.second = localSensorSize.height

                // cameraId stays null if every camera is front-facing or lacks a stream
                // configuration map, and the camera is then not opened below.
                cameraId = currentCameraId

                // Only the first suitable camera is used.
                break
            }
        } catch (exception: CameraAccessException) {
            AppController.appImplementation.onError(
                ErrorReport.displayedError(exception).error.apply {
                    tag = getString(R.string.error_no_camera)
                }
            )
        }

        // This runs even when the search failed or threw, so the view transform is updated with
        // the requested size regardless.
        onCameraOpened(width, height)

        val cameraManager: CameraManager = requireActivity().getSystemService(Context.CAMERA_SERVICE) as CameraManager
        val foundCameraId: String = cameraId ?: return
        try {
            // Without the permission the camera is not opened and the lock taken in openCamera is
            // not released here.
            if (CameraPermissions.hasPermission(requireActivity()))
                // The device is delivered asynchronously to stateCallback on the background
                // thread, so backgroundHandler must already exist, which onResume guarantees.
                cameraManager.openCamera(foundCameraId, stateCallback, backgroundHandler)
        } catch (exception: CameraAccessException) {
            AppController.appImplementation.onError(
                ErrorReport.displayedError(exception).error.apply {
                    tag = getString(R.string.error_no_camera)
                }
            )
        }
    }

    /**
     * Step one of a capture: state goes 1 (waiting for focus lock), then 2 in
     * runPrecaptureSequence, and back to 0 in unlockFocus.
     */
    override fun lockFocus(file: File) {
        photoFile = file
        try {
            // This is how to tell the camera to lock focus.
            previewRequestBuilder!!.set(
                CaptureRequest.CONTROL_AF_TRIGGER,
                CaptureRequest.CONTROL_AF_TRIGGER_START
            )

            // Tell #captureCallback to wait for the lock.
            state = 1
            // A single capture, not a repeating one, so the AF trigger fires once while the
            // repeating preview keeps its own request.
            captureSession!!.capture(
                previewRequestBuilder!!.build(),
                captureCallback,
                backgroundHandler
            )
        } catch (exception: CameraAccessException) {
            AppController.appImplementation.onError(
                ErrorReport.displayedError(exception).error.apply {
                    tag = getString(R.string.cannot_take_photo)
                }
            )
        }
    }

    fun runPrecaptureSequence() {
        try {
            // This is how to tell the camera to trigger.
            previewRequestBuilder!!.set(
                CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER,
                CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_START
            )

            // Tell #captureCallback to wait for the precapture sequence to be set.
            state = 2
            // The AE precapture trigger is sent once; captureCallback reads state 2 to wait for
            // the sequence.
            captureSession!!.capture(
                previewRequestBuilder!!.build(),
                captureCallback,
                backgroundHandler
            )
        } catch (exception: CameraAccessException) {
            AppController.appImplementation.onError(
                ErrorReport.displayedError(exception).error.apply {
                    tag = getString(R.string.cannot_take_photo)
                }
            )
        }
    }

    /**
     * Unlock the focus. This method should be called when still image capture sequence is
     * finished.
     */
    fun unlockFocus() {
        try {
            // Reset the auto-focus trigger
            previewRequestBuilder!!.set(
                CaptureRequest.CONTROL_AF_TRIGGER,
                CaptureRequest.CONTROL_AF_TRIGGER_CANCEL
            )

            // Flash mode is reapplied because the builder is shared with the preview and must keep
            // matching it.
            setAutoFlash(previewRequestBuilder)
            captureSession!!.capture(
                previewRequestBuilder!!.build(),
                captureCallback,
                backgroundHandler
            )

            // After this, the camera will go back to the normal state of preview.
            state = 0
            // Restarting the repeating request undoes stopRepeating from captureStillPicture;
            // previewRequest must have been built when the session started.
            captureSession!!.setRepeatingRequest(
                previewRequest!!,
                captureCallback,
                backgroundHandler
            )
        } catch (exception: CameraAccessException) {
            AppController.appImplementation.onError(
                ErrorReport.displayedError(exception).error.apply {
                    tag = getString(R.string.cannot_take_photo)
                }
            )
        }
    }

    /**
     * Lifecycle entry point.
     */
    override fun onPause() {
        // The camera is closed before the thread stops, so no camera callbacks are posted to a
        // dead handler.
        closeCameraSafely()
        backgroundThread!!.quitSafely()
        try {
            // The join waits for queued background work to finish; on interruption the thread and
            // handler references are kept.
            backgroundThread!!.join()
            backgroundThread = null
            backgroundHandler = null
        } catch (exception: InterruptedException) {
            AppController.appImplementation.onError(ErrorReport.silentError(exception).error)
        }
        super.onPause()
    }

    /**
     * Starts the background thread used by the camera.
     */
    override fun onResume() {
        // The thread is started after super.onResume, which dispatches the view-ready event that
        // can open the camera on this handler.
        super.onResume()
        // The camera works in a separate thread. Not in the main thread.
        backgroundThread = HandlerThread("CameraBackground").also {
            it.start()
            backgroundHandler = Handler(it.looper)
        }
    }

    /**
     * Callers pass the builder, which must be non-null when flash is supported; otherwise nothing
     * is set.
     */
    fun setAutoFlash(requestBuilder: CaptureRequest.Builder?) {
        if (flashSupported)
            requestBuilder!!.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH)
    }

    companion object {
        @JvmStatic
        fun getPreviewSize(fragment: CameraFragmentV21): Size? =
            if (fragment::previewSize.isInitialized) fragment.previewSize else null

        @JvmStatic
        fun getCameraDevice(fragment: CameraFragmentV21): CameraDevice? = fragment.cameraDevice

        @JvmStatic
        fun getImageReader(fragment: CameraFragmentV21): ImageReader? = fragment.imageReader

        @JvmStatic
        fun getPreviewRequestBuilder(fragment: CameraFragmentV21): CaptureRequest.Builder? = fragment.previewRequestBuilder

        @JvmStatic
        fun setPreviewRequestBuilder(fragment: CameraFragmentV21, builder: CaptureRequest.Builder?) {
            fragment.previewRequestBuilder = builder
        }

        /** Largest preview width. */
        private const val MAX_PREVIEW_WIDTH = 1920

        /** Largest preview height. */
        private const val MAX_PREVIEW_HEIGHT = 1080

        /**
         * Offsets used to compute the JPEG orientation, by display rotation.
         */
        private val ORIENTATIONS: SparseIntArray = SparseIntArray().also {
            // Indexed by the Surface.ROTATION_* constants, which are read back in
            // captureStillPicture.
            it.append(Surface.ROTATION_0, 90)
            it.append(Surface.ROTATION_90, 0)
            it.append(Surface.ROTATION_180, 270)
            it.append(Surface.ROTATION_270, 180)
        }
    }
}
