/*
 * Hosts the main visualization screen and drives its tool panels. Catalog, part chooser,
 * datasheet, recap, settings, screenshot, shade category and video tools are opened and closed as
 * child fragments through runToolOperation, which hands each operation to
 * ChildFragmentDeferredOperation. The fragment registers with the primary model between onAttach
 * and onDetach and answers its toolbox, navigation, screen, analytics, help and project callbacks,
 * mostly by dispatching actions or queuing them with runWhenViewReady and awaitValue. Help steps
 * are rendered by bindHelpStep, and captureScreenshot picks how a cart, buy or mail request is
 * finalized. Companion functions give binding code access to state such as pendingBlock, adapter
 * and the screenshot host.
 */
package com.talrerel.osmose.android.activities.fragments.visualization

import android.content.Context
import android.graphics.Point
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import bindings.ProjectFragmentBinding
import callbacks.CallbackHolder
import com.talrerel.osmose.android.runtimeObjects.navigation.catalog.CatalogItem
import app.catalog.items.CatalogItemListener
import app.catalog.items.CatalogItemData
import com.bumptech.glide.Glide
import com.talrerel.osmose.android.activities.BaseActivity
import com.talrerel.osmose.android.activities.fragments.BaseFragment
import com.talrerel.osmose.android.adapters.BoxGroup as PhotoOptionsAdapter
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.util.views.TalrerelImageView
import com.talrerel.osmose.core.model.configuration.ModelConfiguration
import app.presentation.state.CatalogArgs
import app.settings.ProjectRecapPresenter as RecapController
import app.core.ServiceLocator
import app.dialog.MessageDialog
import app.events2.AnalyticsEvent
import app.events2.AnalyticsListener
import events.HelpListener
import events.NavigationListener
import app.events2.ButtonsHost
import app.events2.VisualizationButtonsUpdater
import app.configurator5.ConfigSection
import events.ProjectEventListener
import events.ScreenListener
import events.StepListener
import events.ToolboxListener
import app.events2.ViewActionListener
import app.ui.FragmentHost
import app.merged.TextHelpers
import kotlin.math.max
import app.launch.AnimationMode
import app.launch.FragmentEvent as HelpStep
import app.launch.MediaDisplayType
import app.launch.ProductFormResolver
import app.core.options.CartMode
import app.core.options.ProjectPresenter
import app.prefs.AppPreferences
import app.callbacks2.ProjectListener2
import schedulers.WorkerSchedulers
import app.selection.ProjectSummary
import taskops.DeferredTask as CallableTask
import io.reactivex.rxjava3.disposables.Disposable as TaskHandle
import app.android.util.Pair2
import app.visualization.ActivityRefreshAction
import app.visualization.AnimatedTransitionAction
import app.visualization.AnimateFragmentOperation
import app.visualization.ArCoreCompatibilityPopup
import app.visualization.VisualizationViewSetup as BindVisualizationViewsAction
import app.visualization.ButtonAction
import app.visualization.CenterViewPendingAction
import app.visualization.ClearCallbacksAction
import app.visualization.ContainersClearer
import visualization.EventAction
import visualization.HelpCloseClickListener
import app.visualization.ItemPopupStateSaver
import app.visualization.PendingBundleSetter
import app.visualization.ScreenshotHost
import app.visualization.StepHelpDisplayer as ShowHelpStepAction
import app.fragments.bindings.AlwaysFalseProvider as ToolbarVisibilityCheck
import app.visualization.ToolboxVisibilityAction
import app.visualization.VisualizationController
import app.visualization.VisualizationResumeAction
import androidx.fragment.app.FragmentManager
import app.configurator5.InstanceIdList
import app.events2.ScopeFilter
import app.fragments.bindings.ChildFragmentDeferredOperation
import app.visualization.AddMultiCatalogFragment
import app.visualization.AddRecapToolAction
import app.visualization.MultiCatalogFragmentRemover
import app.visualization.PartChooserFragmentRemover
import app.visualization.RemoveAddToCartFragment
import app.visualization.RemoveCategoryChooserAction
import app.visualization.RemoveMultiCatalogFragment
import app.visualization.RemoveSettingsFragmentAction
import app.visualization.RemoveToolVideosAction
import app.visualization.ReplaceCatalogAction
import app.visualization.ShowDatasheetAction
import app.visualization.ShowPartChooserAction
import app.visualization.ShowPointOfInformationAction
import app.visualization.ToolVideosAttacher
import com.talrerel.osmose.android.activities.fragments.ScreenshotatorFragment
import com.talrerel.osmose.android.activities.fragments.SettingsFragment
import com.talrerel.osmose.core.model.objects.runtime.Configuration
import com.talrerel.osmose.core.model.objects.runtime.views.configuration.ConfigurationViewCategoryChooser
import com.talrerel.osmose.core.model.objects.server.PointOfInformation
import app.android.base.ConfiguratorScreen
import com.talrerel.osmose.android.activities.fragments.controller

class VisualizationMainFragment : BaseFragment<VisualizationController>(), ToolboxListener, NavigationListener, ScreenListener, AnalyticsListener,
    HelpListener, ProjectEventListener, ViewActionListener, CatalogItemListener, StepListener, ProjectListener2, ButtonsHost {

    override fun updateButtons(titles: Collection<ConfigSection>, delay: Boolean) {
        VisualizationButtonsUpdater.`updateButtons$default`(this, titles.toList(), delay, 0, null)
    }

    fun getRecapFragment(source: AnalyticsEvent?): RecapController {
        // ADD_TO_CART selects the cart recap and BUY or MAIL the full recap; any other source,
        // null included, throws IllegalArgumentException.
        val key =
            when (source) {
                AnalyticsEvent.ADD_TO_CART -> CatalogArgs.RECAP_CART
                AnalyticsEvent.BUY, AnalyticsEvent.MAIL -> CatalogArgs.RECAP_ALL
                else -> throw IllegalArgumentException("Unsupported project finalize source : $source")
            }
        // The recap component comes from the hosting activity, so controller must be a non-null
        // BaseActivity or this throws; a component that is not yet ready gets addListener(null)
        // before it is returned.
        return ((controller!! as BaseActivity).getComponent(key) as RecapController).apply {
            if (!isReady) {
                addListener(null)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val visualizationPresenter = ServiceLocator.getPrimaryModel()
        // Stamps the model with the current time as its pending load id each time this fragment is
        // created.
        visualizationPresenter.pendingLoadId = System.currentTimeMillis()
        // Screen width in pixels, from the window metrics bounds on API 30 and later and from the
        // deprecated display size before that.
        val point =
            Point().apply {
                @Suppress("DEPRECATION")
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    with(requireActivity().windowManager.currentWindowMetrics.bounds) {
                        x = width()
                        y = height()
                    }
                } else {
                    requireActivity().windowManager.defaultDisplay.getSize(this)
                }
            }

        // The item width is a sixth of the screen width but never below the banner dimension; a
        // 1080 px wide screen gives 180, and if the dimension is 240 px, 240 is used.
        val position =
            max(resources.getDimensionPixelOffset(R.dimen.visualization_top_bar_recap_banner_item_width), point.x / 6)

        adapter = PhotoOptionsAdapter(this, position)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The side-view layout is used only when the configurator album is enabled in
        // ModelConfiguration.
        val view =
            inflater.inflate(
                if (ModelConfiguration.isConfiguratorAlbumEnabled) {
                    R.layout.fragment_visualization__with_sideview
                } else {
                    R.layout.fragment_visualization
                },
                container,
                /* attachToRoot = */ false,
            )

        bindViews(view, savedInstanceState)
        runWhenViewReady(BindVisualizationViewsAction(savedInstanceState, view, this))
        return view
    }

    override fun onDestroyView() {
        // ActivityRefreshAction is queued before the view is torn down by the superclass.
        runWhenViewReady(ActivityRefreshAction(this))
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Containers are cleared on every resume; only when the restore flag is set is the saved
        // bundle then replayed.
        eventDispatcher.dispatch(ContainersClearer)
        if (pendingRestore.first) {
            val bundle = pendingRestore.second
            val animationMode = AnimationMode.INSTANT
            // The bundle goes to awaitValue through PendingBundleSetter, and the resume uses
            // AnimationMode.INSTANT, where restoreState lets the caller choose the mode.
            awaitValue(PendingBundleSetter(bundle, this), VisualizationResumeAction(this, animationMode))
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Item popup state is written into outState by a queued action.
        runWhenViewReady(ItemPopupStateSaver(outState))
    }

    override fun onStop() {
        runWhenViewReady(ClearCallbacksAction)
        super.onStop()
    }

    override fun createBinding(view: View): VisualizationController = VisualizationController(view, this)

    override fun isFavorite(): Boolean {
        val visualizationPresenter = ServiceLocator.getPrimaryModel()
        // Resets the primary model state and always reports false.
        visualizationPresenter.resetState()
        return false
    }

    override fun isSelectedItem(): Boolean =
        if (ServiceLocator.getPrimaryModel().toolbox.collapse()) {
            true
        } else {
            awaitValue(ToolbarVisibilityCheck, CenterViewPendingAction)
        }

    override fun shouldShowNavigationHelp(): Boolean = false

    /** Closes the open toolbox, if any; true when one was open. */
    private fun app.configurator5.ToolboxController.collapse(): Boolean =
        isToolboxOpen().also { if (it) switchToolbox(app.configurator5.ToolboxMode.NO_TOOLBOX) }

    override fun onEvent(event: AnalyticsEvent) {
        eventDispatcher.dispatch(EventAction(this, event))
    }

    fun updateArState(feature: Boolean) {
        // Returns without changes when the model mode uses the camera and the IS_AR_CORE_AVAILABLE
        // preference is set; in every other case the 3D fragment, if present, is updated.
        if (ServiceLocator.getPrimaryModel().model.mode.useCamera() &&
                AppPreferences.getBoolean2(
                    requireContext(),
                    "IS_AR_CORE_AVAILABLE",
                )
        ) {
            return
        }

        // When the 3D fragment exists, a task built from it and the feature flag runs on
        // WorkerSchedulers.DEFAULT, and its handle is kept in subscriptions under "3DState"; with
        // no 3D fragment nothing happens.
        getChildFragmentManager().findFragmentById(R.id.fragment_visualization_3d).takeUnless {
            null == it
        }?.let {
            val invoke = androidx.media3.exoplayer.audio.e(2, it, feature)
            subscriptions.put("3DState", CallableTask(invoke, 1).runOn(WorkerSchedulers.DEFAULT).start() as TaskHandle)
        }
    }

    fun refreshToolbar() = runWhenViewReady(ToolboxVisibilityAction(this))

    override fun onCatalogRefreshed() = ServiceLocator.getPrimaryModel().toolbox.showPointOfInformation(null)

    override fun onBack() {
        postOrRun(AnimatedTransitionAction(this), null)
    }

    /**
     * Saves the model's current state with the project summary through the session store, which
     * must be a ProjectPresenter or the cast throws.
     */
    override fun onProjectReady(projectSummary: ProjectSummary) {
        (ServiceLocator.getSessionStore() as ProjectPresenter).saveWithDetails(
            ServiceLocator.getPrimaryModel().model.currentState,
            projectSummary,
        )
    }

    override fun openScreen(code: String) =
        if ("CONFIGURATOR_SCREEN_ID" == code) {
            runWhenViewReady(ButtonAction(this, null))
            true
        } else {
            false
        }

    override fun onAttach(activity: Context) {
        super.onAttach(activity)
        // Paired with removeListener in onDetach, so model events reach the fragment only while
        // attached.
        ServiceLocator.getPrimaryModel().addListener(this)
    }

    /**
     * Catalog item callbacks are accepted and ignored.
     */
    override fun onItemDetailsRequested(item: CatalogItemData) {
    }

    override fun onItemSelected(item: CatalogItemData) {
    }

    override fun onDetach() {
        ServiceLocator.getPrimaryModel().removeListener(this)
        super.onDetach()
    }

    override fun onClose() {
        showNavigationHelp()
        val context = requireContext()
        // The ARCore notice appears only when the AR_CORE_COMPATIBILITY_POPUP and
        // IS_AR_CORE_AVAILABLE preferences are both false and the enable_arcore_support resource
        // is true; navigation help is shown first either way.
        if (!AppPreferences.getBoolean2(context, "AR_CORE_COMPATIBILITY_POPUP") &&
            !AppPreferences.getBoolean2(
                    context,
                    "IS_AR_CORE_AVAILABLE",
                ) &&
            resources.getBoolean(R.bool.enable_arcore_support)
        ) {
            val newMessageDialog =
                MessageDialog.newMessageDialog(
                    TextHelpers.stringOfFragment(this, R.string.information),
                    TextHelpers.stringOfFragment(this, R.string.arcore_unsupported),
                    TextHelpers.stringOfFragment(this, R.string.ok),
                )
            // The dialog cannot be cancelled with back or an outside touch, and
            // ArCoreCompatibilityPopup is set as its dismiss callback.
            newMessageDialog.isCancelable = false
            newMessageDialog.dismissCallback = ArCoreCompatibilityPopup(this)
            newMessageDialog.show(childFragmentManager, "ARCORE_UNSUPPORTED_DIALOG")
        }
    }

    /**
     * Flag and bundle for a state restore that onResume replays when the flag is true; it starts
     * as false with no bundle.
     */
    val pendingRestore = Pair2<Boolean, Bundle?>(false, null)

    /**
     * Runs a tool panel operation on the child fragments once the view is ready and the fragment
     * started; before that it is queued.
     */
    private fun runToolOperation(operation: (VisualizationController, FragmentManager) -> Unit) {
        // The cast lets a controller-typed operation be passed as a ConfiguratorScreen one, and
        // invoke() hands it over at once, leaving the timing to ChildFragmentDeferredOperation.
        @Suppress("UNCHECKED_CAST")
        ChildFragmentDeferredOperation(
            this,
            operation as (ConfiguratorScreen, FragmentManager) -> Unit,
            false,
        ).invoke()
    }

    /**
     * Adds a tool fragment to the given toolbox container under its tag, unless one is there.
     */
    private fun addTool(containerId: Int, tag: String, create: () -> androidx.fragment.app.Fragment) =
        runToolOperation { controller, manager ->
            if (manager.findFragmentByTag(tag) == null) {
                // Added through the controller's slide transaction; commitNow runs it
                // synchronously, so a repeated open finds the tag and adds nothing.
                controller.beginSlideTransaction(manager, true).add(containerId, create(), tag).commitNow()
            }
        }

    /**
     * Removes the tagged fragment with a plain synchronous transaction; an absent tag does
     * nothing.
     */
    private fun removeTool(tag: String) =
        runToolOperation { _, manager ->
            manager.findFragmentByTag(tag)?.let { manager.beginTransaction().remove(it).commitNow() }
        }

    /**
     * Every tool open and close below goes through runToolOperation, so each one is subject to the
     * same deferral.
     */
    override fun openCatalog(configuration: Configuration?) = runToolOperation(AddMultiCatalogFragment(configuration))

    override fun closeCatalog() = runToolOperation(MultiCatalogFragmentRemover)

    override fun openCatalogReplace(configuration: Configuration) = runToolOperation(ReplaceCatalogAction(configuration))

    override fun closeCatalogReplace() = runToolOperation(RemoveMultiCatalogFragment)

    override fun openConfiguration(state: InstanceIdList) = runToolOperation(ShowPartChooserAction(state))

    override fun closeConfiguration() = runToolOperation(PartChooserFragmentRemover)

    override fun openDatasheet(configuration: Configuration) = runToolOperation(ShowDatasheetAction(configuration))

    override fun closeDatasheet() = runToolOperation(MultiCatalogFragmentRemover)

    override fun openRecap(scope: ScopeFilter) = runToolOperation(AddRecapToolAction(scope))

    override fun closeRecap(scope: ScopeFilter) = runToolOperation(RemoveAddToCartFragment)

    override fun openPointOfInformation(pointOfInformation: PointOfInformation) =
        runToolOperation(ShowPointOfInformationAction(this, pointOfInformation))

    override fun closePointOfInformation() =
        runToolOperation(AnimateFragmentOperation)

    override fun openSettings() =
        addTool(R.id.visualization_toolbox_right_container, "SettingsFragmentTag") { SettingsFragment() }

    override fun closeSettings() = runToolOperation(RemoveSettingsFragmentAction)

    override fun openScreenshotatorTools() =
        addTool(R.id.visualization_toolbox_left_container, "ScreenshotatorFragmentTag") { ScreenshotatorFragment() }

    override fun closeScreenshotatorTools() = removeTool("ScreenshotatorFragmentTag")

    override fun openShadeCategoryChooser(chooser: ConfigurationViewCategoryChooser) =
        addTool(R.id.visualization_toolbox_left_container, "tool_shade_category_chooser_fragment_tag") {
            ToolShadeCategoryChooser().apply {
                arguments = Bundle().apply { putSerializable("tool_shade_category_chooser_item_key", chooser) }
            }
        }

    override fun closeShadeCategoryChooser() = runToolOperation(RemoveCategoryChooserAction)

    override fun openVideos(configuration: Configuration) = runToolOperation(ToolVideosAttacher(configuration))

    override fun closeVideos() = runToolOperation(RemoveToolVideosAction)

    companion object {
        @JvmStatic
        fun invokeBlock(
            fragment: VisualizationMainFragment,
            callback: Function1<*, *>,
        ) {
            fragment.withBinding(callback)
        }

        @JvmStatic
        fun bindHelpStep(
            fragment: VisualizationMainFragment,
            root: View,
            step: HelpStep,
        ) {
            // Every view is looked up in root, so the layout must contain each id; a missing one
            // yields null and the first access to it throws.
            val title = root.findViewById<TextView>(R.id.fragment_visualization_step_help_title)
            val titleDivider = root.findViewById<View>(R.id.fragment_visualization_step_help_title_divider)
            val content = root.findViewById<TextView>(R.id.fragment_visualization_step_help_text)
            val photo = root.findViewById<TalrerelImageView>(R.id.fragment_visualization_step_help_photo)
            val close = root.findViewById<View>(R.id.fragment_visualization_step_help_close)
            val progressTitle = root.findViewById<TextView>(R.id.fragment_visualization_step_help_progress_title)
            val progress = root.findViewById<ProgressBar>(R.id.fragment_visualization_step_help_progress)
            val next = root.findViewById<TextView>(R.id.fragment_visualization_step_help_next)
            val stepType = step.media
            // BUTTON steps show the title and text and hide the photo; GIF and CENTER_PHOTO steps
            // show the photo in place of the text; any other type throws IllegalArgumentException.
            when (stepType.type) {
                MediaDisplayType.BUTTON -> {
                    title.visibility = View.VISIBLE
                    titleDivider.visibility = View.VISIBLE
                    content.visibility = View.VISIBLE
                    photo.visibility = View.GONE
                    title.text = step.title
                    content.text = step.text
                }

                MediaDisplayType.GIF, MediaDisplayType.CENTER_PHOTO -> {
                    title.visibility = View.VISIBLE
                    titleDivider.visibility = View.VISIBLE
                    content.visibility = View.GONE
                    photo.visibility = View.VISIBLE
                    title.text = step.title
                    // A GIF step loads its own path, or the tuto_360 drawable when the path is
                    // null; a CENTER_PHOTO step always loads tuto_ar.
                    if (stepType.type == MediaDisplayType.GIF) {
                        stepType.path.takeUnless {
                            null == it
                        }?.let {
                            photo.set(Glide.with(fragment).load(it))
                        } ?: photo.set(Glide.with(fragment).load(R.drawable.tuto_360))
                    } else {
                        photo.set(Glide.with(fragment).load(R.drawable.tuto_ar))
                    }
                }

                else -> throw IllegalArgumentException("Unsuported step type : ${stepType.type}")
            }

            close.setOnClickListener(HelpCloseClickListener(fragment, 0))

            // The index is zero-based: index 2 of 5 gives 3/5 after the step label, a bar at 3 of
            // 5 and the next label, while index 4 gives 5/5 and the close label.
            val stepNumber = step.index + 1
            progressTitle.text = "${TextHelpers.stringOfFragment(fragment, R.string.step)} $stepNumber/${step.count}"
            progress.max = step.count
            progress.progress = stepNumber
            next.text =
                TextHelpers.stringOfFragment(
                    fragment,
                    if (stepNumber < step.count) R.string.next else R.string.close,
                )
            next.setOnClickListener(com.google.android.material.snackbar.a_2(fragment, step, 5))
        }

        @JvmStatic
        fun showStep(
            fragment: VisualizationMainFragment,
            step: HelpStep?,
        ) = fragment.runWhenViewReady(ShowHelpStepAction(fragment, step))

        @JvmStatic
        fun hideStep(
            fragment: VisualizationMainFragment,
            step: HelpStep?,
        ) {
            // Queues ButtonAction with this step, the same action openScreen queues with a null
            // step.
            fragment.runWhenViewReady(ButtonAction(fragment, step))
        }

        @JvmStatic
        fun getEventListener(instance: VisualizationMainFragment) = instance.eventListener

        @JvmStatic
        fun captureScreenshot(
            fragment: VisualizationMainFragment,
            eventName: AnalyticsEvent,
        ) {
            val project =
                when (eventName) {
                    AnalyticsEvent.ADD_TO_CART -> CartMode.CART
                    AnalyticsEvent.BUY -> ProductFormResolver.instance.findAvailableForm(true)!!
                    AnalyticsEvent.MAIL -> ProductFormResolver.instance.findAvailableMailForm()!!
                    else -> throw IllegalArgumentException("Unsupported input : $eventName")
                }

            val activityPresenter = ServiceLocator.getSessionStore() as ProjectPresenter
            // A screenshot is requested, and the method returns, only when the chosen mode has a
            // screenshot type and the host's model mode does not use the camera; in every other
            // case promptProjectName is called directly.
            if (project.screenshotType != null) {
                val host = activityPresenter.host
                if (!host.model.mode.useCamera()) {
                    val callbackHolder = CallbackHolder()
                    host.inputRouter.requestScreenshot(project.screenshotType, eventName, callbackHolder, null)
                    return
                }
            }
            activityPresenter.promptProjectName(null, eventName)
        }

        @JvmStatic
        fun restoreState(
            fragment: VisualizationMainFragment,
            savedInstanceState: Bundle?,
            animationMode: AnimationMode,
        ) {
            // The same sequence onResume uses for a pending restore, but with the caller's bundle
            // and animation mode.
            fragment.awaitValue(PendingBundleSetter(savedInstanceState, fragment), VisualizationResumeAction(fragment, animationMode))
        }

        @JvmStatic
        fun getPendingBlock(instance: VisualizationMainFragment): ((VisualizationController) -> Unit)? = instance.pendingBlock

        @JvmStatic
        fun getPendingRestore(instance: VisualizationMainFragment): Pair2<Boolean, Bundle?> = instance.pendingRestore

        @JvmStatic
        fun setPendingBlock(
            instance: VisualizationMainFragment,
            value: ((VisualizationController) -> Unit)?,
        ) {
            instance.pendingBlock = value
        }

        @JvmStatic
        fun runWithBehavior(
            fragment: VisualizationMainFragment,
            defaultBehavior: Function0<*>,
            block: Function1<*, *>,
        ) {
            // defaultBehavior is passed to awaitValue both directly and inside the
            // ProjectFragmentBinding with block.
            fragment.awaitValue(defaultBehavior, ProjectFragmentBinding(defaultBehavior, block))
        }

        @JvmStatic
        fun getAdapter(instance: VisualizationMainFragment) = instance.adapter

        // Throws while the fragment is detached, since controller is null then; activityInterface
        // is the nullable form.
        @JvmStatic
        fun getHost(instance: VisualizationMainFragment): FragmentHost = instance.controller!!

        @JvmStatic
        fun host(instance: VisualizationMainFragment): FragmentHost = getHost(instance)
    }

    /**
     * Instance forms of the companion helpers, for callers that hold the fragment.
     */
    fun showStep(step: HelpStep?) = showStep(this, step)

    fun hideStep(step: HelpStep?) = hideStep(this, step)

    fun restoreState(savedInstanceState: Bundle?, animationMode: AnimationMode) =
        restoreState(this, savedInstanceState, animationMode)

    fun runWithBehavior(defaultBehavior: Function0<*>, block: Function1<*, *>) =
        runWithBehavior(this, defaultBehavior, block)

    /** The hosting activity, while the fragment is attached. */
    val activityInterface: FragmentHost?
        get() = controller

    /**
     * Set and read through the companion accessors; null when no block is pending.
     */
    internal var pendingBlock: ((VisualizationController) -> Unit)? = null
    /**
     * Created in onCreate, so it is null before that.
     */
    internal var adapter: PhotoOptionsAdapter? = null
    /**
     * Created with this fragment and exposed both as eventListener and as partState.
     */
    internal val eventListener = ScreenshotHost(this)

    /** The screenshot state, under the name the back handling reads. */
    val partState: ScreenshotHost
        get() = eventListener

    /** Runs a dialog or tool operation on the child fragments (see runChildOperation). */
    fun runActivityBlock(deferred: Boolean, operation: (VisualizationController, FragmentManager) -> Unit) =
        runChildOperation(deferred, operation)
}
