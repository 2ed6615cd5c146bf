/*
 * Answers the store's AppImplementation requests by forwarding each one to an abstract member that
 * a concrete platform subclass supplies. Most answers are one-line delegations, and several
 * requests share a single member. Constructing it runs the Settings constructor, so the newest
 * controller becomes Settings.getInstance(). Activity lookups go through the static weak reference
 * that Settings keeps.
 */
package app.files

import android.content.Context
import android.util.Log
import app.callback.ModeCallback
import app.configurator3.RequirementLevel
import app.configurator4.LoadingScreenState
import app.core.AppImplementation
import app.core.FeatureFlag
import app.core.NumericParameter
import app.core.PoiType
import app.core.ToolboxSection
import app.core.options.CartMode
import app.diagnostics.ErrorReport
import app.diagnostics.ErrorListener
import app.graphics.ScreenshotPixmap
import colors.Color4
import com.talrerel.osmose.core.model.enums.api.ApiMode
import com.talrerel.osmose.core.model.enums.enums_3d.Mode3d
import feedback.FeedbackKind
import geometry.RectBounds
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import scene.animation.PoiDisplayOptions
import java.io.File
import java.math.BigDecimal

/**
 * The platform under the app's store: its settings, and what the store asks of the current screen.
 * A platform gives its settings, screens and files (the abstract members); the store's requests
 * (AppImplementation) are answered with them.
 */
abstract class ControllerBase(context: Context) : Settings(context), AppImplementation, ErrorListener {

    //<editor-fold desc="Given by the platform">
    abstract fun hasPermission(permission: String): Boolean

    abstract fun computeLayoutRects(toolbarBounds: RectBounds, chooserBounds: RectBounds, zoomBarBounds: RectBounds)

    abstract fun launchConfigurator()

    /** Whether the AR help may show (the user did not ask to never see it again). */
    abstract fun validateCheckboxState(): Boolean

    abstract fun showDialog(dialogType: LoadingScreenState, callback: ModeCallback?)

    abstract fun showDialogForType(dialogType: LoadingScreenState)

    abstract fun saveScreenshotFile(pixmap: ScreenshotPixmap, file: File, fileName: String, overwrite: Boolean): File

    abstract fun saveScreenshot(pixmap: ScreenshotPixmap, subDirectory: String?, fileName: String): File

    abstract fun shareFile(file: File, useResultLauncher: Boolean)

    abstract fun isPreferenceEnabled(preference: FeatureFlag): Boolean

    abstract fun getPreferenceDecimal(preference: NumericParameter): BigDecimal

    abstract fun getPreferenceColor(preference: PoiType): Color4

    abstract val modularDisplayMode: PoiDisplayOptions

    abstract val displayMode: PoiDisplayOptions

    /**
     * The base handler of an error: it goes to the log.
     */
    open fun recordError(isFatal: Boolean, throwable: Throwable) {
        // isFatal only chooses the message text; both cases log at error level with the
        // throwable's stack.
        Log.e("Osmose", if (isFatal) "Fatal error" else "Error", throwable)
    }

    abstract fun logMessages(list: ArrayList<String>)

    abstract val downloadMode: RequirementLevel

    abstract val userEngagementMode: FeedbackKind?

    abstract val cartMode: CartMode

    abstract val apiMode: ApiMode

    abstract fun getMode3d(): Mode3d

    abstract fun showError(error: ErrorReport)

    abstract fun showMessage(message: String, longDuration: Boolean)

    abstract fun refreshHostActivity()

    abstract fun updateToolboxSections(vararg sections: ToolboxSection)

    abstract fun isControllerSet(): Boolean
    //</editor-fold>

    //<editor-fold desc="AppImplementation">
    override fun isFeatureEnabled(featureFlag: FeatureFlag): Boolean = isPreferenceEnabled(featureFlag)

    /**
     * Both requirement queries return the same downloadMode value, so they can never differ.
     */
    override fun requirementLevel(): RequirementLevel = downloadMode

    override fun offlineRequirement(): RequirementLevel = downloadMode

    override fun loadCatalog(): CartMode = cartMode

    override fun apiMode(): ApiMode = apiMode

    /**
     * printStack is ignored, and the error is always recorded as non-fatal, whatever the caller
     * passes.
     */
    override fun reportException(printStack: Boolean, throwable: Throwable) = recordError(false, throwable)

    /**
     * The list is copied into a new ArrayList because logMessages takes that concrete type; later
     * changes to the caller's list do not reach it.
     */
    override fun addLogs(logs: List<String>) = logMessages(ArrayList(logs))

    override fun onError(error: ErrorReport) = showError(error)

    /**
     * Unlike onError and report, which show the error through showError, this call hands the work
     * to the error object itself.
     */
    override fun reportError(error: ErrorReport) = error.reportError()

    override fun report(error: ErrorReport) = showError(error)

    /**
     * Both navigation requests pass the single section as a one-element vararg.
     */
    override fun navigateTo(section: ToolboxSection) = updateToolboxSections(section)

    override fun showSection(section: ToolboxSection) = updateToolboxSections(section)

    override fun start() = launchConfigurator()

    override fun closeVisualization() {
        // The current activity is held by a weak reference, so when none is set or it has been
        // collected, the call does nothing.
        getCurrentActivity()?.finish()
    }

    /**
     * Both state queries answer with isControllerSet(), so they are true or false together.
     */
    override fun isActive(): Boolean = isControllerSet()

    override fun isReady(): Boolean = isControllerSet()

    override fun canShowArHelp(): Boolean = validateCheckboxState()

    /**
     * Parameters pass straight through in the same order; only the method names differ.
     */
    override fun resolveFile(pixmap: ScreenshotPixmap, subDirectory: String?, fileName: String): File =
        saveScreenshot(pixmap, subDirectory, fileName)

    /**
     * The directory here is a File, unlike resolveFile's optional subdirectory string.
     */
    override fun exportFile(pixmap: ScreenshotPixmap, directory: File, fileName: String, overwrite: Boolean): File =
        saveScreenshotFile(pixmap, directory, fileName, overwrite)

    /**
     * Rx work observed on this scheduler runs on the Android main looper thread.
     */
    override fun mainScheduler(): Scheduler = AndroidSchedulers.mainThread()
    //</editor-fold>
}
