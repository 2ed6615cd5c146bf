/*
 * A singleton that hands out the scene manager's subject as the stream of capture results; all
 * callers share the one instance created eagerly.
 */
package captureservice

import app.observable.Observable2
import app.scene.SceneManager

/**
 * The capture service of the AR view: its results are the scene's transform, carrying the
 * captured anchor, each time a capture is taken (SceneHolder.refresh).
 */
class CaptureServices private constructor() {

    /**
     * Reads SceneManager.instance on every call, so it returns whatever subject the manager holds
     * at that moment.
     */
    fun captureResults(): Observable2 = SceneManager.instance.subject

    companion object {
        private val instance = CaptureServices()

        @JvmStatic
        fun get(): CaptureServices = instance
    }
}
