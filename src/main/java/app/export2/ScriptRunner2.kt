/*
 * Drives a run over the catalogue through a small state machine kept in its fields. A menu event
 * or action name picks a ProjectAction and ProductScope and posts a ScriptRunner op. finishStart
 * launches the matching job on a background coroutine. For plain loads it gathers every
 * configuration into pending and steps through them: runLoad loads one on the UI thread, then
 * onLoadSucceeded screenshots it or runClear moves to the next, until pending is empty. Load
 * errors are kept in errors while the run goes on, failScript ends it early, and finishController
 * writes the log, zips the results folder and resets the state. The running flag gates every step.
 */
package app.export2

import app.chooser2.VisualizationPresenter
import app.configuration3.AccessoryQuery
import app.events2.AnalyticsEvent
import com.talrerel.osmose.core.model.application.FileStream
import com.talrerel.osmose.core.model.application.Model
import com.talrerel.osmose.core.model.objects.runtime.Configuration
import com.talrerel.osmose.core.model.objects.server.Furniture
import app.core.ServiceLocator
import app.db2.DataAccess
import app.files.ControllerBase
import app.loader.DisplayableFilter
import app.loader.RoomInclusion
import com.talrerel.osmose.core.model.enums.SortingOrder
import controller.Serializer
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch

/**
 * The screenshotator's script runner: it runs one [ProjectAction] over a [ProductScope] of the
 * catalogue (exports, reports, screenshots), one configuration at a time, and writes what it
 * produces into the script results folder. A script can also come from a batch file
 * ([batchScript]), whose batches restrict the products and set the cameras.
 */
class ScriptRunner2 : Serializer(1) {
    /** The action being run, null when no script runs. */
    @JvmField
    var currentScript: ProjectAction? = null

    /** The batch file the script was started from, if any. */
    @JvmField
    var batchScript: BatchScript? = null

    /** The scope of the running script. */
    @JvmField
    var driverType: ProductScope? = null

    /** Set once the runner is registered on its presenter. */
    @JvmField
    var scriptStarted: Boolean = false

    /** The time the running script started at (ms). */
    @JvmField
    var startTime: Long = 0L

    /** The configuration being exported, loaded or captured now. */
    @JvmField
    var currentConfiguration: Configuration? = null

    /** The configurations still to run through, in order. */
    @JvmField
    val pending: MutableList<Configuration> = ArrayList()

    /** What the script collected (reports, furnitures...). */
    @JvmField
    val results: MutableList<Any?> = ArrayList()

    /** The last report appended to [reportBuilder]; null before the first one. */
    @JvmField
    var lastReport: Any? = null

    /**
     * Lines written into the script log ahead of the errors; markStarted with clear set empties
     * them.
     */
    @JvmField
    val progressMessages: MutableList<String> = ArrayList()

    /** The errors met while the script ran; written with the results when it ends. */
    @JvmField
    val errors: MutableList<Throwable> = ArrayList()

    /** The position of [currentConfiguration] among all the configurations run (from 1). */
    @JvmField
    var progress: Int = 0

    /**
     * Set by markStarted and cleared by finishController or a fatal error; runLoad, isActive and
     * the getters above all read it.
     */
    private var running = false
    /**
     * Stored by setPendingScript; takePendingScript reads it without emptying it.
     */
    private var pendingScript: String? = null
    /**
     * Report text for finishScript; clearOutput empties it, while markStarted and finishController
     * leave it as it is.
     */
    private val report = StringBuilder()
    /**
     * The results CSV opened by openStream; it is null until the first openStream of a run and
     * again after closeStream.
     */
    private var stream: FileStream? = null
    /**
     * The last coroutine launched; each launch replaces this reference.
     */
    private var job: Job? = null
    /**
     * SupervisorJob keeps one failed job from cancelling the scope, so later launches still run.
     * Default puts the work on background threads, which is why runLoad hands the scene change to
     * the UI thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /** The running script, null when none runs (dialogs stay up while a script runs). */
    val activeScript: ProjectAction?
        get() = if (running) currentScript else null

    /** True when the running script takes screenshots. */
    val isScreenshotEnabled: Boolean
        get() = running && currentScript?.screenshot != null

    fun isScriptRunning(): Boolean = running

    fun describeCurrentItem(): String = progressLabel(this)

    /**
     * The batch name comes first, then the action's readable name, then "Script"; it also names
     * the CSV that finishScript and openStream write.
     */
    fun currentScriptName(): String =
        batchScript?.scriptName ?: currentScript?.readableName ?: "Script"

    /**
     * Reading leaves the name stored; setPendingScript(null) is what empties it.
     */
    fun takePendingScript(): String? = pendingScript

    fun setPendingScript(name: String?) {
        pendingScript = name
    }

    /** Starts the action of that name (a [ProjectAction] name) on the current catalogue. */
    fun startScriptByName(name: String) {
        // Matches either the enum name or the readable name, and an unknown name returns without
        // doing anything. Screenshot actions run over every furniture, all others over the current
        // one.
        val action = ProjectAction.values().firstOrNull { it.name == name || it.readableName == name } ?: return
        start(action, if (action.screenshot != null) ProductScope.ALL_FURNITURES else ProductScope.CURRENT_FURNITURE)
    }

    /** The screenshotator's menu: each entry runs an action over a scope, or handles the output. */
    fun handleInput(input: AnalyticsEvent) {
        // Events not listed here are ignored, so a new menu entry needs a branch of its own.
        when (input) {
            AnalyticsEvent.SCREENSHOTATOR_CLEAR_OUTPUT -> clearOutput()
            AnalyticsEvent.SCREENSHOTATOR_DOWNLOAD_OUTPUT -> shareOutput(true)
            AnalyticsEvent.SCREENSHOTATOR_SHARE_OUTPUT -> shareOutput(false)
            AnalyticsEvent.SCREENSHOTATOR_EXPORT_ACCESSORIES_ALL -> start(ProjectAction.EXPORT_ACCESSORIES, ProductScope.ALL_ACCESSORIES)
            AnalyticsEvent.SCREENSHOTATOR_EXPORT_ACCESSORIES_CURRENT -> start(ProjectAction.EXPORT_ACCESSORIES, ProductScope.CURRENT_ACCESSORIES)
            AnalyticsEvent.SCREENSHOTATOR_EXPORT_JSON_CURRENT -> start(ProjectAction.SAVE_PROJECT, ProductScope.CURRENT_FURNITURE)
            AnalyticsEvent.SCREENSHOTATOR_EXPORT_MODELS_ALL -> start(ProjectAction.EXPORT_CONFIFURATION, ProductScope.ALL_FURNITURES)
            AnalyticsEvent.SCREENSHOTATOR_EXPORT_MODELS_CURRENT -> start(ProjectAction.EXPORT_CONFIFURATION, ProductScope.CURRENT_FURNITURE)
            AnalyticsEvent.SCREENSHOTATOR_EXPORT_MODELS_1_LEVEL_ALL -> start(ProjectAction.EXPORT_CONFIFURATION, ProductScope.ALL_LEVEL_1_ACCESSORIES)
            AnalyticsEvent.SCREENSHOTATOR_EXPORT_MODELS_1_LEVEL_CURRENT -> start(ProjectAction.EXPORT_CONFIFURATION, ProductScope.CURRENT_LEVEL_1_ACCESSORIES)
            AnalyticsEvent.SCREENSHOTATOR_EXPORT_MODELS_POSSIBILITIES_ALL -> start(ProjectAction.EXPORT_CONFIFURATION, ProductScope.ALL_POSSIBILITIES)
            AnalyticsEvent.SCREENSHOTATOR_EXPORT_MODELS_POSSIBILITIES_CURRENT -> start(ProjectAction.EXPORT_CONFIFURATION, ProductScope.CURRENT_POSSIBILITIES)
            AnalyticsEvent.SCREENSHOTATOR_REPORT_DIMENSION_CHECKER_ALL -> start(ProjectAction.REPORT_DIMENSION_CHECKER, ProductScope.ALL_FURNITURES)
            AnalyticsEvent.SCREENSHOTATOR_REPORT_NO_CONFIGURATION_ALL -> start(ProjectAction.REPORT_NO_CONFIGURATION, ProductScope.ALL_FURNITURES)
            AnalyticsEvent.SCREENSHOTATOR_REPORT_POSSIBILITIES_ALL -> start(ProjectAction.REPORT_POSSIBILITIES, ProductScope.ALL_POSSIBILITIES)
            AnalyticsEvent.SCREENSHOTATOR_REPORT_POSSIBILITIES_ALL_DETAILED -> start(ProjectAction.REPORT_POSSIBILITIES, ProductScope.ALL_POSSIBILITIES_COMBINATORICS)
            AnalyticsEvent.SCREENSHOTATOR_REPORT_POSSIBILITIES_CURRENT -> start(ProjectAction.REPORT_POSSIBILITIES, ProductScope.CURRENT_POSSIBILITIES)
            AnalyticsEvent.SCREENSHOTATOR_REPORT_POSSIBILITIES_CURRENT_DETAILED -> start(ProjectAction.REPORT_POSSIBILITIES, ProductScope.CURRENT_POSSIBILITIES_COMBINATORICS)
            AnalyticsEvent.SCREENSHOTATOR_SCREENSHOTS_ACCESSORIES_ALL -> start(ProjectAction.SCREENSHOT_ACCESSORIES, ProductScope.ALL_ACCESSORIES)
            AnalyticsEvent.SCREENSHOTATOR_SCREENSHOTS_ACCESSORIES_CURRENT -> start(ProjectAction.SCREENSHOT_ACCESSORIES, ProductScope.CURRENT_ACCESSORIES)
            AnalyticsEvent.SCREENSHOTATOR_SCREENSHOTS_ACCESSORIES_LEVEL_1_ALL -> start(ProjectAction.SCREENSHOT_ACCESSORIES, ProductScope.ALL_LEVEL_1_ACCESSORIES)
            AnalyticsEvent.SCREENSHOTATOR_SCREENSHOTS_ACCESSORIES_LEVEL_1_CURRENT -> start(ProjectAction.SCREENSHOT_ACCESSORIES, ProductScope.CURRENT_LEVEL_1_ACCESSORIES)
            AnalyticsEvent.SCREENSHOTATOR_SCREENSHOTS_FURNITURES_ALL -> start(ProjectAction.SCREENSHOT_FURNITURES, ProductScope.ALL_FURNITURES)
            AnalyticsEvent.SCREENSHOTATOR_SCREENSHOTS_FURNITURE_CURRENT -> start(ProjectAction.SCREENSHOT_FURNITURES, ProductScope.CURRENT_FURNITURE)
            AnalyticsEvent.SCREENSHOTATOR_SCREENSHOTS_POSSIBILITIES_ALL -> start(ProjectAction.SCREENSHOT_POSSIBILITIES, ProductScope.ALL_POSSIBILITIES)
            AnalyticsEvent.SCREENSHOTATOR_SCREENSHOTS_POSSIBILITIES_CURRENT -> start(ProjectAction.SCREENSHOT_POSSIBILITIES, ProductScope.CURRENT_POSSIBILITIES)
            AnalyticsEvent.SCREENSHOTATOR_SCREENSHOTS_THEMES_ALL -> start(ProjectAction.SCREENSHOT_THEMES, ProductScope.ALL_FURNITURE_THEMES)
            AnalyticsEvent.SCREENSHOTATOR_SCREENSHOTS_THEMES_CURRENT -> start(ProjectAction.SCREENSHOT_THEMES, ProductScope.CURRENT_FURNITURE_THEMES)
            else -> Unit
        }
    }

    /** Starts [action] over [scope] on the owner; ignored while a script runs. */
    fun start(action: ProjectAction, scope: ProductScope) {
        // The start is handed to post as a ScriptRunner op instead of running here.
        post(ScriptRunner(this, action, scope))
    }

    /** Marks the script started or stopped; [clear] also drops the output of the last run. */
    fun markStarted(started: Boolean, clear: Boolean) {
        // When clear is false only running changes; the report text and the results folder are
        // left to clearOutput.
        running = started
        if (clear) {
            results.clear()
            errors.clear()
            progressMessages.clear()
        }
    }

    /** Drops what earlier runs produced: the collected results and the results folder's files. */
    fun clearOutput() {
        results.clear()
        lastReport = null
        report.setLength(0)
        closeStream()
        // This deletes the folder's content but keeps the folder; listFiles gives null when the
        // folder does not exist, and then nothing is deleted.
        File(ScriptExportUtils.getScriptResultsFolder()).listFiles()?.forEach { it.deleteRecursively() }
        File(ScriptExportUtils.getScriptZipPath()).delete()
    }

    /** Hands on the results' zip: saved where the user picks ([download]), else sent to another app. */
    fun shareOutput(download: Boolean) {
        (ServiceLocator.getAppImplementation() as ControllerBase).shareFile(File(ScriptExportUtils.getScriptZipPath()), download)
    }

    /** Takes [action] as the running script on the presenter. */
    fun applyAt(presenter: VisualizationPresenter, action: ProjectAction) {
        // Resets the progress state for a new run: no configuration is current and the count
        // starts again from 0.
        currentScript = action
        progress = 0
        pending.clear()
        currentConfiguration = null
    }

    fun runOnController(op: (VisualizationPresenter) -> Unit) {
        controllerOp(op)
    }

    /** Launches the work of the running action over [scope]. */
    fun finishStart(presenter: VisualizationPresenter, scope: ProductScope) {
        // Dispatches on the action that applyAt set; with no action, or one not listed, the
        // configurations are loaded one by one through runScript.
        when (currentScript) {
            ProjectAction.EXPORT_ACCESSORIES, ProjectAction.EXPORT_CONFIFURATION ->
                launch { with(ExportFurnituresJob(this@ScriptRunner2, presenter, scope)) { run() } }
            ProjectAction.REPORT_CONFIGURATION_IDS -> launch { CatalogController(this@ScriptRunner2, presenter, scope)(this) }
            ProjectAction.REPORT_THEMES -> launch { FurnitureLoadCollector(this@ScriptRunner2, presenter, scope)(this) }
            ProjectAction.REPORT_POSSIBILITIES, ProjectAction.REPORT_CONFIG_CHOICES ->
                launch { ConfigurationReportCollector(this@ScriptRunner2, presenter, scope, scope.isDetailed)(this) }
            // The only branch not launched on a coroutine: the project is saved on the calling
            // thread.
            ProjectAction.SAVE_PROJECT -> ProjectSaver(this, presenter).accept(presenter.model.currentState.project)
            ProjectAction.REPORT_NO_CONFIGURATION -> launch(reportGenerator(presenter))
            else -> runScript(presenter, scope)
        }
    }

    /** Runs the configurations of [scope] one after the other, each loaded on the presenter. */
    fun runScript(presenter: VisualizationPresenter, scope: ProductScope) {
        launch {
            try {
                // Every configuration is collected before the first one loads, so the total in
                // progressLabel is known from the start. Any exception, from the query or the
                // flow, ends the script through failScript.
                scriptFlow(presenter, scope, scope.forAccessories || scope.forLevel1Accessories).collect { pending.add(it) }
                runLoad(this@ScriptRunner2, presenter)
            } catch (e: Throwable) {
                failScript(presenter, e)
            }
        }
    }

    private fun launch(block: suspend CoroutineScope.() -> Unit) {
        // Only the latest job is kept in job; earlier ones keep running in scope.
        job = scope.launch(block = block)
    }

    /** The configurations of [scope]: the current one, or those of the catalogue's furnitures. */
    fun configurationFlow(presenter: VisualizationPresenter, scope: ProductScope): Flow<Configuration> {
        if (!scope.allProducts) {
            // For a current-product scope, only the first basic configuration of the project is
            // run; a project with none gives an empty flow, and nothing is loaded.
            val current = presenter.model.currentState.project.basicConfigurations().firstOrNull() ?: return emptyFlow()
            return listOf(current).asFlow()
        }
        val batch = batchScript?.currentBatch
        // This is a cold flow: furnitures() runs its blocking query only when the flow is
        // collected, and each furniture yields a newly created configuration.
        var configurations: Flow<Configuration> = flow {
            for (furniture in furnitures()) {
                emit(DataAccess.getConfigurationData().createConfiguration(furniture, null, null, true, true))
            }
        }
        // The batch's excluded products are dropped (kind 1), then those the runner does not accept (kind 0).
        @Suppress("UNCHECKED_CAST")
        if (batch != null) configurations = MappingFlow(configurations, batch, 1) as Flow<Configuration>
        @Suppress("UNCHECKED_CAST")
        return MappingFlow(configurations, this, 0) as Flow<Configuration>
    }

    fun scriptFlow(presenter: VisualizationPresenter, scope: ProductScope, accessoryLoadingEnabled: Boolean): Flow<Configuration> =
        configurationFlow(presenter, scope)

    fun buildFlow(presenter: VisualizationPresenter, scope: ProductScope, accessoryLoadingEnabled: Boolean): Flow<Configuration> =
        scriptFlow(presenter, scope, accessoryLoadingEnabled)

    /** The results, emptied for a new collection. */
    fun newFurnitureList(): MutableList<Any?> {
        // Returns the same list object as results, not a copy, so what the caller adds is what the
        // script keeps.
        results.clear()
        return results
    }

    /** The furnitures of the current catalogue, narrowed by the batch's product lists. */
    private fun furnitures(): MutableList<Furniture> {
        val batch = batchScript?.currentBatch
        // Only a non-empty include list narrows the query by reference; an empty or missing one
        // passes null.
        val references = if (batch != null && batch.productsToInclude.isNotEmpty()) batch.productsToInclude else null
        // blockingGet waits on the calling thread for the whole list, sorted by name.
        val all = DataAccess.getFurnitureData().observe(
            null, null, references, null, null, null, RoomInclusion.EXCLUDE_ROOMS, SortingOrder.NAME_ASC, DisplayableFilter.ALL,
        ).toList().blockingGet()
        val list = ArrayList<Furniture>()
        for (furniture in all) {
            list.add(furniture)
        }
        val limit = batch?.productsLimit
        // The limit cuts the name-sorted list: with 10 furnitures and productsLimit 3, the first
        // three by name are kept, and a limit at or above the size, or none, keeps all. The
        // sublist is copied so the result does not hold the full list.
        return if (limit != null && limit < list.size) ArrayList(list.subList(0, limit)) else list
    }

    /** Whether the batch keeps this configuration (products listed by configuration id or reference). */
    fun acceptsConfiguration(configuration: Configuration): Boolean {
        // No batch, or a disabled one, keeps everything. Otherwise exclusion wins over inclusion:
        // with include [A, B] and exclude [B], A is kept while B and C are dropped, and an empty
        // include list keeps everything not excluded.
        val batch = batchScript?.currentBatch ?: return true
        if (!batch.enabled) return true
        val reference = configuration.furniture().internalReference()
        return !batch.productsToExclude.contains(reference) &&
            (batch.productsToInclude.isEmpty() || batch.productsToInclude.contains(reference))
    }

    /** The text of the reports appended so far. */
    fun reportBuilder(): StringBuilder = report

    fun finishCatalog(presenter: VisualizationPresenter) = finishScript(presenter)

    fun finish(presenter: VisualizationPresenter) = finishScript(presenter)

    fun reportSucceeded(presenter: VisualizationPresenter) = finishScript(presenter)

    /** Writes what the script produced into the results folder and ends it. */
    fun finishScript(presenter: VisualizationPresenter) {
        // The report is written as the script name plus .csv only when something was appended;
        // finishController ends the run either way.
        if (report.isNotEmpty()) {
            Model.files().writeStringToFile(getScriptResultPath(currentScriptName() + ".csv"), report.toString())
        }
        finishController(presenter)
    }

    fun failScript(presenter: VisualizationPresenter, error: Throwable) {
        // The error is kept before the run ends, so it reaches the log that finishController
        // writes.
        reportError(presenter, error)
        finishController(presenter)
    }

    /** Ends the running script: the results are written, the presenter is reset and told. */
    fun finishController(presenter: VisualizationPresenter) {
        // The stream is closed before the folder is zipped, so the zip does not take a file that
        // is still open.
        closeStream()
        ScriptExportUtils.logProgress(progressMessages, currentScriptName() + " finished at", startTime, "Script duration :")
        val log = StringBuilder()
        // The log lists the progress messages, then each error's toString, one per line; it is
        // written only when at least one of them is present.
        for (message in progressMessages) log.append(message).append('\n')
        for (error in errors) log.append(error.toString()).append('\n')
        if (log.isNotEmpty()) {
            Model.files().writeStringToFile(getScriptResultPath("Script log.txt"), log.toString())
        }
        // Zipped after the CSV and the log are written, so the zip holds both.
        Model.files().createZip(ScriptExportUtils.getScriptResultsFolder(), ScriptExportUtils.getScriptZipPath())
        // State is reset only after the files are out, so a new run does not see this run's
        // configuration or pending list.
        running = false
        currentScript = null
        currentConfiguration = null
        pending.clear()
        resetPresenter(presenter, null)
    }

    /** Brings the presenter back out of the script (its model is started again). */
    fun resetPresenter(presenter: VisualizationPresenter, configuration: Configuration?) {
        // Only the current configuration changes here; runClear passes null before loading the
        // next one.
        currentConfiguration = configuration
    }

    fun handleError(presenter: VisualizationPresenter, error: Throwable) = failScript(presenter, error)

    /** Records [error] against the current configuration; the script goes on. */
    fun reportError(presenter: VisualizationPresenter, error: Throwable) {
        // Neither fatal nor silent, so the run goes on and the error is printed.
        recordNonFatalError(error, false, false)
    }

    /** The presenter's load of the script's configuration failed. */
    fun reportFailure(error: Throwable) {
        // A load failure after the run has stopped is dropped. Otherwise the error is kept and a
        // LoadSuccessCallback is posted, rather than calling failScript.
        if (!running) return
        recordNonFatalError(error, false, false)
        post(LoadSuccessCallback(this))
    }

    /**
     * Keeps [error] for the script log; [fatal] also stops the script, [silent] keeps it out of the
     * console.
     */
    fun recordNonFatalError(error: Throwable, fatal: Boolean = false, silent: Boolean = false) {
        errors.add(error)
        // progressLabel gives the position and reference of the configuration that failed.
        if (!silent) println("BatchScripts : Error on " + progressLabel(this) + " : " + error)
        // A fatal error only clears running: runLoad and ScreenshotCompletion then stop at their
        // next call, but nothing here writes the results.
        if (fatal) running = false
    }

    /** The model path loaded in place of each model when the action empties the models. */
    fun placeholderModelPath(): String? =
        if (running && currentScript?.convertToEmptyModels == true) getScriptResultPath("empty.i3db") else null

    fun exportProjectScript(presenter: VisualizationPresenter) {
        // The same save as the SAVE_PROJECT branch of finishStart, run on the calling thread.
        ProjectSaver(this, presenter).accept(presenter.model.currentState.project)
    }

    fun runController(presenter: VisualizationPresenter, scope: ProductScope) = finishStart(presenter, scope)

    private fun closeStream() {
        // A second call finds null and does nothing, and the next openStream writes its header
        // again.
        stream?.close()
        stream = null
    }

    companion object {
        @JvmField
        internal val companion = ScriptExportUtils

        /**
         * Day/month/year with a 24-hour clock in the French locale, used for the console line that
         * logStart prints.
         */
        private val DATE_FORMAT = SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.FRANCE)

        @JvmStatic
        fun dateFormat(): SimpleDateFormat = DATE_FORMAT

        @JvmStatic
        fun logStart(name: String, message: String): Long {
            // Prints the start line and returns the current time in ms, which the caller can keep
            // as startTime; finishController hands startTime to logProgress for the duration line.
            println("BatchScripts : $name : $message " + DATE_FORMAT.format(Date()))
            return System.currentTimeMillis()
        }

        @JvmStatic
        fun getScriptResultPath(name: String?): String = ScriptExportUtils.getScriptResultPath(name)

        @JvmStatic
        fun appendFurnitureLink(builder: StringBuilder, furniture: app.loader.FurnitureEntry) =
            ScriptExportUtils.appendExportLink(builder, furniture)

        /** Links a theme to its dressing in the back office (see [ScriptExportUtils.appendMagentoLink]). */
        @JvmStatic
        fun appendDressingLink(builder: StringBuilder, theme: app.loader.SceneParts) =
            ScriptExportUtils.appendMagentoLink(builder, theme)

        /** The file name the configuration being run is exported under (its batch output name). */
        @JvmStatic
        fun exportContext(runner: ScriptRunner2): String? = runner.currentConfiguration?.exportName

        @JvmStatic
        fun isActive(runner: ScriptRunner2): Boolean = runner.running

        /** "n/total : reference" of the configuration being run. */
        @JvmStatic
        fun progressLabel(runner: ScriptRunner2): String {
            val configuration = runner.currentConfiguration
            // The total is progress plus what is still pending, so it stays fixed while runLoad
            // moves one item across. For example, progress 2 with 8 pending gives " 2/10", and the
            // next load gives " 3/10"; the leading space joins the label to the word before it.
            val total = runner.progress + runner.pending.size
            return " " + runner.progress + "/" + total + (if (configuration != null) " : " + configuration.reference() else "")
        }

        @JvmStatic
        fun pendingConfigurations(runner: ScriptRunner2): MutableList<Configuration> = runner.pending

        @JvmStatic
        fun advanceProgress(runner: ScriptRunner2) {
            runner.progress++
        }

        @JvmStatic
        fun setCurrentConfiguration(runner: ScriptRunner2, configuration: Configuration?) {
            runner.currentConfiguration = configuration
        }

        @JvmStatic
        fun configurationsToExport(runner: ScriptRunner2, presenter: VisualizationPresenter, scope: ProductScope, accessoryLoadingEnabled: Boolean): Flow<Configuration> =
            runner.scriptFlow(presenter, scope, accessoryLoadingEnabled)

        @JvmStatic
        fun reportError(runner: ScriptRunner2, error: Throwable) = runner.recordNonFatalError(error, false, false)

        @JvmStatic
        fun onExportFinished(runner: ScriptRunner2, presenter: VisualizationPresenter) = runner.finishController(presenter)

        @JvmStatic
        fun onExportFailed(runner: ScriptRunner2, presenter: VisualizationPresenter, error: Throwable) = runner.failScript(presenter, error)

        @JvmStatic
        fun onSaveComplete(runner: ScriptRunner2, presenter: VisualizationPresenter) = runner.finishController(presenter)

        @JvmStatic
        fun postError(runner: ScriptRunner2, op: (VisualizationPresenter) -> Unit) = runner.post(op)

        @JvmStatic
        fun startWithCaller(runner: ScriptRunner2, op: (VisualizationPresenter) -> Unit) = runner.post(op)

        @JvmStatic
        fun applyControllerState(runner: ScriptRunner2, presenter: VisualizationPresenter) = runLoad(runner, presenter)

        /** Loads the next pending configuration on the presenter, or ends the script when none is left. */
        @JvmStatic
        fun runLoad(runner: ScriptRunner2, presenter: VisualizationPresenter) {
            // A run stopped by a fatal error or by finishController loads nothing more.
            if (!runner.running) return
            if (runner.pending.isEmpty()) {
                // When no configuration is left, a ControllerOpCaller is posted instead of a load.
                runner.post(ControllerOpCaller(runner))
                return
            }
            // The count goes up before the removal, so the total in progressLabel does not change.
            runner.progress++
            val configuration = runner.pending.removeAt(0)
            runner.currentConfiguration = configuration
            println("BatchScripts : Loading" + progressLabel(runner))
            // The scene change runs on the UI thread, because this can be called from the script's
            // background coroutine.
            presenter.runOnUiThread { presenter.addConfigurations(listOf(configuration)) }
        }

        /** The configuration is loaded: its screenshot is taken, or the next one is loaded. */
        @JvmStatic
        fun onLoadSucceeded(runner: ScriptRunner2, presenter: VisualizationPresenter) {
            // Screenshot actions pass the batch's dimensions mode, or null without a batch, and
            // ScreenshotCompletion carries on once the shot arrives. Other actions clear and load
            // the next configuration at once.
            if (runner.currentScript?.screenshot != null) {
                presenter.inputRouter.requestScreenshot(runner.currentScript!!.screenshot, null, null, runner.batchScript?.currentBatch?.dimensionsMode)
            } else {
                runClear(runner, presenter)
            }
        }

        /** Removes the configuration that was run from the scene, then loads the next one. */
        @JvmStatic
        fun runClear(runner: ScriptRunner2, presenter: VisualizationPresenter) {
            // The current configuration is cleared first, so the next one does not start with this
            // one still current.
            runner.resetPresenter(presenter, null)
            runLoad(runner, presenter)
        }

        @JvmStatic
        fun finishLoading(runner: ScriptRunner2, presenter: VisualizationPresenter, scope: ProductScope) =
            completeLoading(runner, presenter, scope, false)

        @JvmStatic
        fun completeLoading(runner: ScriptRunner2, presenter: VisualizationPresenter, scope: ProductScope, simplest: Boolean) =
            runLoad(runner, presenter)

        @JvmStatic
        fun completeExport(runner: ScriptRunner2, presenter: VisualizationPresenter, scope: ProductScope) =
            runner.finishController(presenter)

        @JvmStatic
        fun runExportStep(runner: ScriptRunner2, presenter: VisualizationPresenter, scope: ProductScope) =
            runner.launch { with(ExportFurnituresJob(runner, presenter, scope)) { run() } }

        /** The results file of the script, opened once; [header] writes its first line. */
        @JvmStatic
        fun openStream(runner: ScriptRunner2, header: (FileStream) -> Unit): FileStream {
            // Opens the CSV once per run: later calls return the same stream, and header is not
            // written again until closeStream clears it.
            val open = runner.stream
            if (open != null) return open
            val stream = Model.files().createFileStream(getScriptResultPath(runner.currentScriptName() + ".csv"))
            header(stream)
            runner.stream = stream
            return stream
        }

        /**
         * Puts the script's filters on [query]: the accessory and shade references kept and left out,
         * whether default parts are loaded and whether enumeration stops at the first modular accessory.
         */
        @JvmStatic
        fun queryAndLoad(
            runner: ScriptRunner2, query: AccessoryQuery, includedAccessories: List<String>, loadDefaultParts: Boolean,
            stopOnModular: Boolean, excludedAccessories: List<String>, includedShades: List<String>, excludedShades: List<String>,
        ) {
            // Each list is appended to, not replaced, so references already on the query stay
            // there and calling this twice adds them twice.
            query.includedAccessoryReferences.addAll(includedAccessories)
            query.loadDefaultParts = loadDefaultParts
            query.stopOnModular = stopOnModular
            query.excludedAccessoryReferences.addAll(excludedAccessories)
            query.includedShadeReferences.addAll(includedShades)
            query.excludedShadeReferences.addAll(excludedShades)
        }

        /** The batch being run, which gives the configuration id style. */
        @JvmStatic
        fun getSectionFactory(runner: ScriptRunner2): BatchScript? = runner.batchScript
    }
}
