/*
 * Opens the first back-facing camera through the legacy android.hardware.Camera API, picks its
 * picture and preview sizes, and applies focus, antibanding and display-orientation settings. The
 * base class's hooks drive it: setUpCameraOutputs opens and configures the camera,
 * onDisplayChanged re-applies orientation, lockFocus takes a picture and closeCamera releases the
 * camera. The camera and cameraInfo fields are shared by these hooks and are only set by
 * setUpCameraOutputs, so the other hooks assume it has already run successfully. Focal length and
 * view size are derived from the lens parameters and handed to onCameraReady and to a
 * PreviewBinder.
 */
package com.talrerel.osmose.android.activities.fragments.camera

import android.app.Activity
import android.graphics.Point
import android.hardware.Camera
import android.hardware.Camera.CameraInfo
import android.os.Build
import android.view.Display
import android.view.Surface
import app.camera.PictureCallback
import app.camera.PictureSize
import app.camera.PreviewBinder
import app.camera.PreviewSize
import app.geometry.FloatPair
import app.geometry.IntPoint
import java.io.File
import kotlin.math.abs
import kotlin.math.tan

class CameraFragment : _CameraFragmentBase() {

    private var camera: Camera? = null
    /**
     * Set only when a back camera is found; applyDisplayOrientation reads its orientation and
     * fails if it is null.
     */
    var cameraInfo: CameraInfo? = null
    /**
     * Last value passed to setDisplayOrientation, in degrees from 0 to 359.
     */
    var displayOrientation = 0

    /**
     * Requires an open camera, since both calls throw on a null camera; the field keeps the
     * released instance afterwards.
     */
    override fun closeCamera() {
        camera!!.stopPreview()
        camera!!.release()
    }

    override fun onCameraOpened(width: Int, height: Int) {}

    /**
     * Does nothing before a camera is open; otherwise the preview is stopped around the change.
     * The width is passed as the rotation argument, so only values 0 to 3 map to a non-zero angle.
     */
    override fun onDisplayChanged(width: Int) {
        if (camera != null) {
            camera!!.stopPreview()
            applyDisplayOrientation(width)
            camera!!.startPreview()
        }
    }

    override fun setUpCameraOutputs(width: Int, height: Int) {
        var cameraId: Int
        val cameraCount = Camera.getNumberOfCameras()
        val backCameraInfo = CameraInfo()
        camera = null
        cameraInfo = null
        var i = 0
        // Stops at the first camera reporting CAMERA_FACING_BACK, and the reused CameraInfo then
        // holds that camera's data; with none found, camera stays null and the method throws at
        // the end.
        while (i < cameraCount) {
            Camera.getCameraInfo(i, backCameraInfo)
            if (backCameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                cameraId = i
                camera = Camera.open(cameraId)
                cameraInfo = backCameraInfo
                break
            }
            i++
        }
        if (camera != null) {
            val activity: Activity = requireActivity()
            val size = Point(0, 0)
            // WindowMetrics is used from Android R on, and the older Display.getSize below that.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val windowMetrics = activity.windowManager.getCurrentWindowMetrics()
                val bounds = windowMetrics.getBounds()
                size.x = bounds.width()
                size.y = bounds.height()
            } else {
                activity.windowManager.defaultDisplay.getSize(size)
            }
            // On a besoin d'au moins 1080p de toute façon
            val wantedAspectRatio = PictureSize(size.x, size.y)
            // Résolution max de l'image
            var bestPictureSize = PictureSize(camera!!.parameters.pictureSize)
            // Both searches start from the current picture size, which is not checked against the
            // 1080 rule.
            var maxPictureSize = PictureSize(camera!!.parameters.pictureSize)
            for (s in camera!!.parameters.supportedPictureSizes) {
                val size1 = PictureSize(s)
                // Only sizes with at least one side of 1080 or more compete; among them the
                // smallest aspect difference wins, and an exact tie goes to the larger area.
                if (size1.width >= 1080 || size1.height >= 1080) {
                    if (abs(size1.aspect - wantedAspectRatio.aspect) < abs(bestPictureSize.aspect - wantedAspectRatio.aspect) || (abs(size1.aspect - wantedAspectRatio.aspect).compareTo(abs(bestPictureSize.aspect - wantedAspectRatio.aspect)) == 0 && size1.area > bestPictureSize.area)) {
                        bestPictureSize = size1
                    }
                }
                // The largest area is tracked over every supported size, whatever its side
                // lengths.
                if (size1.area > maxPictureSize.area) {
                    maxPictureSize = size1
                }
            }
            // The picture resolution comes from the largest-area size, not from bestPictureSize.
            val pictureResolution = IntPoint(maxPictureSize.width, maxPictureSize.height)
            val previewAspectRatio = PreviewSize(maxPictureSize)
            var bestPreviewSize = PreviewSize(camera!!.parameters.previewSize)
            for (s in camera!!.parameters.supportedPreviewSizes) {
                val size1 = PreviewSize(s)
                if (size1.width >= 1080 || size1.height >= 1080) {
                    // Same filter as for pictures, but ties are broken by the area closest to the
                    // largest picture size's area.
                    if (abs(size1.aspect - previewAspectRatio.aspect) < abs(bestPreviewSize.aspect - previewAspectRatio.aspect) || (abs(size1.aspect - previewAspectRatio.aspect).compareTo(abs(bestPreviewSize.aspect - previewAspectRatio.aspect)) == 0 && abs(size1.area - previewAspectRatio.area) < abs(bestPreviewSize.area - previewAspectRatio.area))) {
                        bestPreviewSize = size1
                    }
                }
            }
            val parameters = camera!!.parameters
            parameters.setPictureSize(pictureResolution.x, pictureResolution.y)
            val XYfocalLength = FloatPair(0f, 0f)
            val XYViewSize = FloatPair(0f, 0f)
            val rotation: Int
            val display1: Display?
            val _activity: Activity = requireActivity()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                display1 = _activity.display
            } else {
                display1 = _activity.windowManager.defaultDisplay
            }
            // A missing display is treated as ROTATION_0.
            rotation = if (display1 != null) display1.rotation else Surface.ROTATION_0

            var needFlipXY = false
            // Each of the four rotations sets the same preview size; any other value keeps the
            // camera's current one. needFlipXY stays false on every path.
            if (rotation == Surface.ROTATION_0) {
                //Le telephone est droit
                parameters.setPreviewSize(bestPreviewSize.width, bestPreviewSize.height)
            }
            if (rotation == Surface.ROTATION_90) {
                //Le telephone est à 90 degré (paysage)
                parameters.setPreviewSize(bestPreviewSize.width, bestPreviewSize.height)
                needFlipXY = false
            }


            if (rotation == Surface.ROTATION_180) {
                //Le telephone est à l'envers
                parameters.setPreviewSize(bestPreviewSize.width, bestPreviewSize.height)
            }
            if (rotation == Surface.ROTATION_270) {
                //Le telephone est à 270 degrés (paysage)
                parameters.setPreviewSize(bestPreviewSize.width, bestPreviewSize.height)
                needFlipXY = false
            }

            //Add the AutoFocus if it is available
            val flashModes = parameters.supportedFocusModes
            // Preference order is continuous picture, then auto, then infinity; if none is
            // offered, the current mode is written back unchanged.
            var focusMode: String?
            if (flashModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE
            } else if (flashModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                focusMode = Camera.Parameters.FOCUS_MODE_AUTO
            } else if (flashModes.contains(Camera.Parameters.FOCUS_MODE_INFINITY)) {
                focusMode = Camera.Parameters.FOCUS_MODE_INFINITY
            } else {
                focusMode = parameters.getFocusMode()
            }
            parameters.setFocusMode(focusMode)

            // try to filter light setting
            val antibandings = parameters.supportedAntibanding
            // supportedAntibanding can be null when the camera offers no antibanding, hence the
            // null check.
            if (antibandings != null && antibandings.contains(Camera.Parameters.ANTIBANDING_AUTO)) {
                parameters.setAntibanding(Camera.Parameters.ANTIBANDING_AUTO)
            }

            // focal length and fov of the lens
            XYfocalLength.first = parameters.getFocalLength()
            XYfocalLength.second = parameters.getFocalLength()
            val vAngle = Math.toRadians(parameters.horizontalViewAngle.toDouble())
                .toFloat()
            val hAngle = Math.toRadians(parameters.verticalViewAngle.toDouble())
                .toFloat()
            // Full extent of the view at the focal distance, 2·tan(angle/2)·f; for example a 60°
            // angle and f = 4 gives 2·0.577·4 ≈ 4.62.
            XYViewSize.first = tan((vAngle / 2f).toDouble()).toFloat() * 2f * XYfocalLength.first
            XYViewSize.second = tan((hAngle / 2f).toDouble()).toFloat() * 2f * XYfocalLength.second
            camera!!.parameters = parameters
            // Orientation is applied after the parameters are set and before the preview starts.
            applyDisplayOrientation(requireActivity().windowManager.defaultDisplay.rotation)
            val previewBinder = PreviewBinder(
                needFlipXY,
                bestPreviewSize,
                this,
                pictureResolution,
                XYfocalLength,
                XYViewSize
            )
            runWhenViewReady(previewBinder)
            // The preview starts before onCameraReady reports the resolution, focal length and
            // view size.
            camera!!.startPreview()
            onCameraReady(pictureResolution, XYfocalLength, XYViewSize)
        } else {
            throw IllegalStateException("Could not find back camera !")
        }
    }

    override fun lockFocus(result: File) {
        // Shutter and raw callbacks are null, so only the JPEG data reaches PictureCallback, which
        // receives the target file.
        camera!!.takePicture(null, null, PictureCallback(this, result))
    }


    fun applyDisplayOrientation(rotation: Int) {
        var degrees = 0
        when (rotation) {
            Surface.ROTATION_0 -> degrees = 0
            Surface.ROTATION_90 -> degrees = 90
            Surface.ROTATION_180 -> degrees = 180
            Surface.ROTATION_270 -> degrees = 270
        }
        // Adding 360 keeps the result non-negative; a sensor orientation of 90 with ROTATION_270
        // gives (90 − 270 + 360) % 360 = 180, and with ROTATION_0 gives 90.
        displayOrientation = (cameraInfo!!.orientation - degrees + 360) % 360
        camera!!.setDisplayOrientation(displayOrientation)
    }

    companion object {
        /**
         * Exposes the private camera to Java callers as a static method; it returns null until a
         * back camera has been opened.
         */
        @JvmStatic
        fun getCamera(fragment: CameraFragment): Camera? = fragment.camera
    }
}
