/*
 * The contract the Android side implements for the shared app controller; ServiceLocator.init
 * passes one to the AppController it creates. Its methods cover feature and setting queries, error
 * reporting, screen and section navigation, file output and the main-thread scheduler.
 * getAspectRatio is the only method with a body, and it depends on the implementation also being a
 * Settings.
 */
package app.core

import app.configurator3.RequirementLevel
import app.core.options.CartMode
import app.diagnostics.ErrorReport
import app.files.Settings
import app.graphics.ScreenshotPixmap
import com.talrerel.osmose.android.duvivier.R
import geometry.Point2D
import helpers.ResourceValues
import com.talrerel.osmose.core.model.enums.api.ApiMode
import io.reactivex.rxjava3.core.Scheduler
import java.io.File

/**
 * What the platform (Android) gives the app's store: its features and settings, the current
 * screen (errors, sections, the configurator), its files and its threads.
 */
interface AppImplementation : errors.ErrorReporter {
    /**
     * ServiceLocator.isEnabled answers through this method for every feature flag.
     */
    fun isFeatureEnabled(featureFlag: FeatureFlag): Boolean

    /** The level of content to download. */
    fun requirementLevel(): RequirementLevel

    /** The level of content needed to work offline. */
    fun offlineRequirement(): RequirementLevel

    /** How the cart is sent (the app's cart mode). */
    fun loadCatalog(): CartMode

    fun apiMode(): ApiMode

    fun reportException(printStack: Boolean, throwable: Throwable)

    fun addLogs(logs: List<String>)

    /** Shows the error on the current screen. */
    override fun onError(error: ErrorReport)

    fun reportError(error: ErrorReport)

    fun report(error: ErrorReport)

    fun navigateTo(section: ToolboxSection)

    fun showSection(section: ToolboxSection)

    /** Opens the configurator. */
    fun start()

    /** Closes the configurator's screen. */
    fun closeVisualization()

    /** Whether a configurator screen is there to receive the store's requests. */
    fun isActive(): Boolean

    fun isReady(): Boolean

    fun canShowArHelp(): Boolean

    /** Saves the picture as fileName in the subdirectory of the app's pictures. */
    fun resolveFile(pixmap: ScreenshotPixmap, subDirectory: String?, fileName: String): File

    /** Saves the picture as fileName in the directory. */
    fun exportFile(pixmap: ScreenshotPixmap, directory: File, fileName: String, overwrite: Boolean): File

    /** The thread of the screens, for the store's streams. */
    fun mainScheduler(): Scheduler

    /**
     * The white page's shape as (height, width), from the app's resources; the white page
     * tutorial's sight is drawn with it. The platform is also the app's Settings.
     */
    fun getAspectRatio(): Point2D = (this as Settings).context.let {
        // The first argument is the height fraction and the second the width, matching the
        // (height, width) order; a platform object that isn't a Settings fails the cast above with
        // ClassCastException.
        Point2D(
            ResourceValues.fraction(it, R.fraction.inn_whitepage_size_height),
            ResourceValues.fraction(it, R.fraction.inn_whitepage_size_width),
        )
    }
}
