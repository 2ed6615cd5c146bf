/*
 * View group that hosts a single SurfaceView child, sized to fill it, and starts a CameraSource on
 * that surface. Two flags gate the start: surfaceAvailable follows the surface callbacks, and
 * mStartRequested is set by the caller. startIfReady starts only when a source exists and both
 * flags are true; it then records the holder and clears the request. Surface creation retries the
 * start, and if that throws IOException the source is released and dropped.
 */
package com.talrerel.osmose.android.util.camera

import android.content.Context
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.ViewGroup
import com.google.android.gms.vision.CameraSource
import java.io.IOException

/**
 * Shows the frames of a camera source on a surface filling this view; the source starts once it is
 * requested and the surface exists.
 */
class CameraSourcePreview(context: Context, attrs: AttributeSet?) : ViewGroup(context, attrs) {

    private val surfaceView = SurfaceView(context)
    private var surfaceAvailable = false

    /** The source shown, null when released. */
    var mCameraSource: CameraSource? = null

    /** The surface the source was started on, null while it is stopped. */
    var mPreviewTarget: SurfaceHolder? = null

    /** Set when a start was asked for before the surface was there. */
    var mStartRequested = false

    init {
        surfaceView.holder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceCreated(holder: SurfaceHolder) {
                surfaceAvailable = true
                try {
                    startIfReady()
                } catch (e: IOException) {
                    mCameraSource?.release()
                    mCameraSource = null
                }
            }

            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

            override fun surfaceDestroyed(holder: SurfaceHolder) {
                surfaceAvailable = false
            }
        })
        addView(surfaceView)
    }

    @Throws(IOException::class)
    fun startIfReady() {
        // With no source it returns without touching the request flag, so a later call can still
        // start a source once one is set.
        val source = mCameraSource ?: return
        if (mStartRequested && surfaceAvailable) {
            source.start(surfaceView.holder)
            mPreviewTarget = surfaceView.holder
            // Clearing the request keeps a later surfaceCreated from starting the same source a
            // second time.
            mStartRequested = false
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        for (i in 0 until childCount) {
            // Every child is laid out at the origin at the full size; for example, bounds from 0
            // to 1080 across and 0 to 1920 down give the surface 1080x1920.
            getChildAt(i).layout(0, 0, right - left, bottom - top)
        }
    }
}
