/*
 * Builds the platform objects the model needs through abstract factory methods and wires them
 * together in setup(). The order matters: initialize() runs first, the model is initialised next,
 * and only then are the settings and analytics storage made, after which the global tracker
 * forwards to that storage.
 */
package app.files

import analytics2.AnalyticsRegistry
import android.content.Context
import com.talrerel.osmose.core.model.application.ControllerInterface
import com.talrerel.osmose.core.model.application.FileApp
import com.talrerel.osmose.core.model.application.Model

/**
 * What the model runs on, made by the platform: its texts, its files, its settings and its
 * analytics storage. setup() makes them and registers them with the model.
 */
abstract class Environment(val context: Context) {
    /**
     * Reading settings or storage before setup() has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var settings: Settings
        private set
    lateinit var storage: AnalyticsProvider
        private set

    abstract fun initialize()

    abstract fun createStorage(): AnalyticsProvider

    abstract fun createSettings(): Settings

    abstract fun createFileSystem(): Cache

    abstract fun createTextProvider(): AppModelImpl

    /**
     * Initializes the platform, then registers the texts, the files and the controller with the
     * model, then makes the settings and the analytics storage (which read the model); the
     * storage receives the app's analytics events.
     */
    fun setup(controller: ControllerInterface) {
        initialize()
        // createFileSystem() must return an object that also implements FileApp, or this cast
        // throws ClassCastException.
        Model.init(createTextProvider(), createFileSystem() as FileApp, controller)
        settings = createSettings()
        storage = createStorage()
        // Each setup() call replaces the global tracker's delegate with the newly made storage.
        AnalyticsRegistry.tracker.delegate = storage
    }
}
