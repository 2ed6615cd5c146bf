package com.talrerel.osmose.android.activities.fragments

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.android.base.ConfiguratorScreen
import app.core.ToolboxSection
import app.fragments.bindings.ChildFragmentOperation
import app.fragments.bindings.ChildFragmentQueueAdder
import app.fragments.bindings.FragmentAnimations
import app.fragments.bindings.ParentFragmentOperation
import app.fragments.bindings.ParentFragmentQueueAdder
import com.talrerel.osmose.android.activities.fragments.datasheet.DatasheetFragment
import com.talrerel.osmose.android.activities.fragments.visualization.VisualizationMainFragment
import com.talrerel.osmose.android.duvivier.R
import app.presentation.state.CatalogArgs as ControllerType
import coroutines.Dispatching
import coroutines.Scopes
import disposal.Releasable
import impl.ArgumentsReader
import app.ui.FragmentHost as BaseActivityInterface
import app.ui.NavigationItem
import app.ui2.NavigationSource as ActionBarBehavior
import app.fragments.bindings.NavigationMode as OpeningMode
import refresh.Refreshable
import tracking.ScopedSubscriptions
import tracking.Subscriptions
import utils.LayoutCallback
import app.launch.ViewUtils
import viewcontent.ViewContent
import viewcontent.ViewContentHolder

/**
 * Base fragment.
 *
 * Binds a view content to the fragment and relays operations to the attached activity controller.
 */
abstract class BaseFragment<VIEW_CONTENT : ViewContent> : Fragment(),
    NavigationItem,
    DefaultLifecycleObserver {

    protected val handler: Handler = Handler(Looper.getMainLooper())
    private val navigationHelp: () -> Unit = { controller?.showNavigationHelp(this) }
    private val releasables: MutableSet<Releasable> = mutableSetOf()

    /** The controller to send events to (read as `controller`, see the extension below, or `host`). */
    private var controller: BaseActivityInterface? = null

    /** The subscriptions. */
    val subscriptions: Subscriptions = Subscriptions()

    /** Subscriptions bound to a coroutine scope. */
    protected val scopedSubscriptions: ScopedSubscriptions = ScopedSubscriptions(Scopes.create(Dispatching.dispatcher))

    /** The opening mode. */
    var openingMode: OpeningMode = OpeningMode.NORMAL
        private set

    private var attachTime: Long = 0L

    private var started: Boolean = false

    private var priority: Int = -1

    private val pendingActivityOperations: MutableList<(BaseActivityInterface) -> Unit> = mutableListOf()

    private val pendingChildOperations: MutableList<(BaseActivityInterface) -> Unit> = mutableListOf()

    @JvmField
    val viewHolder: ViewContentHolder<VIEW_CONTENT> = ViewContentHolder()

    /** Parts of the view (recycler bindings...) released when the view is destroyed. */
    val cleanups: MutableList<Releasable> = mutableListOf()

    /** The recyclers' configurators of the view, released with it. */
    val configurators: MutableList<app.recycler.RecyclerConfigurator> = mutableListOf()

    /** Child and parent fragment operations waiting for the fragment to start. */
    val childBlocks: MutableList<(ConfiguratorScreen, FragmentManager) -> Unit> = mutableListOf()

    val activityBlocks: MutableList<(ConfiguratorScreen, FragmentManager) -> Unit> = mutableListOf()

    override fun setOrder(i: Int) {
        this.priority = i
    }

    override fun getOrder(): Int = this.priority

    /** Whether a back press while the drawer is open stays on this screen; the up check by default. */
    override fun isLocked(): Boolean = onNavigateUp()

    override fun isFavorite(): Boolean = true

    override fun matches(str: String?): Boolean = false

    /** Whether this screen handled a back press itself; the back check by default. */
    override fun isSelectedItem(): Boolean = onBackPressed()

    /** Back handled by the screen; nothing by default. */
    open fun onBackPressed(): Boolean = false

    /** Up handled by the screen; nothing by default. */
    open fun onNavigateUp(): Boolean = false

    /** Hands view blocks on to the view content once it is ready. */
    val eventDispatcher: ViewEventDispatcher = ViewEventDispatcher()

    inner class ViewEventDispatcher {
        /** Takes each dispatched event once registered; until then events wait for the view. */
        private var handler: ((VIEW_CONTENT) -> Unit) -> Unit = ::runWhenViewReady

        fun register(handler: ((VIEW_CONTENT) -> Unit) -> Unit) {
            this.handler = handler
        }

        fun dispatch(block: (VIEW_CONTENT) -> Unit) = handler(block)
    }

    /** The screen puts its items in the toolbar's menu. */
    fun ensureToolbar() = setHasOptionsMenu(true)

    /**
     * Orders listeners by descending priority, so higher priority sorts first; hash codes break
     * ties, so distinct listeners with equal priority rarely compare equal.
     */
    override fun compareTo(other: NavigationItem): Int {
        var out =
            when {
                other.getOrder() < getOrder() -> -1
                other.getOrder() == getOrder() -> 0
                else -> 1
            }

        if (out == 0) {
            out = when {
                other.hashCode() < hashCode() -> -1
                other.hashCode() == hashCode() -> 0
                else -> 1
            }
        }

        return out
    }

    override fun onCreate(bundle: Bundle?) {
        super<Fragment>.onCreate(bundle)
        bundle?.let { savedInstanceState ->
            setOrder(savedInstanceState.getInt(GLOBAL_LISTENER_PRIORITY_KEY, this.getOrder()))
        }
        lifecycle.addObserver(this)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onCreate(owner)
    }

    override fun onAttach(context: Context) {
        // Recorded before super.onAttach so the timestamp precedes any attach work.
        attachTime = System.currentTimeMillis()
        super.onAttach(context)
        val bundle = arguments

        try {
            controller = context as BaseActivityInterface
            // Each attach takes a fresh priority from the activity, overriding any value restored
            // in onCreate.
            priority = controller!!.nextListenerPriority()
            controller!!.registerFragment(this)
        } catch (_: ClassCastException) {
            System.err.println(
                "Base controller functionnality not available, implement " +
                    "BaseActivityInterface if necessary",
            )
        }

        if (bundle != null) {
            openingMode =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    ArgumentsReader.readOpeningMode(bundle)
                } else {
                    bundle.getSerializable(OPENING_MODE_KEY) as OpeningMode?
                } ?: OpeningMode.NORMAL
            targetedController =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    ArgumentsReader.readTargetedController(bundle)
                } else {
                    bundle.getSerializable(TARGETED_CONTROLLER_KEY) as ControllerType?
                }
        }
    }

    /** The activity component the fragment was opened for, read from its opening arguments. */
    var targetedController: ControllerType? = null
        private set

    /** The activity controller, under the names the screens use. */
    val host: BaseActivityInterface?
        get() = controller

    val baseController: BaseActivityInterface?
        get() = controller

    /** Blocks that wait for the view content: run at once while it is bound, else once it is bound. */
    inner class ViewReadyQueue {
        private val pending: MutableList<(VIEW_CONTENT) -> Unit> = mutableListOf()

        fun enqueue(block: (VIEW_CONTENT) -> Unit) {
            if (viewHolder.isBound) {
                updateView(block)
            } else {
                pending.add(block)
            }
        }

        /** Runs the waiting blocks in their order. */
        fun flush() {
            val blocks = pending.toList()
            pending.clear()
            blocks.forEach { updateView(it) }
        }

        fun clear() {
            pending.clear()
        }
    }

    val viewReadyQueue: ViewReadyQueue = ViewReadyQueue()

    /** View work posted to the main thread's next turn while the fragment is active (see [runWhenActive]). */
    inner class MainThreadQueue {
        fun post(command: (VIEW_CONTENT) -> Unit) = runWhenActive(command)
    }

    val mainThread: MainThreadQueue = MainThreadQueue()

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        val parentFragment = this.parentFragment
        // While the parent is being removed, an exiting child keeps a fully opaque no-op animation
        // for the medium animation time, so it does not vanish before the parent's own exit.
        return if (!enter && parentFragment != null && parentFragment.isRemoving) {
            AlphaAnimation(1f, 1f).apply {
                duration = nextAnimationDuration(parentFragment)
            }
        } else {
            super.onCreateAnimation(transit, enter, nextAnim)
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onDestroy(owner)
    }

    override fun onDestroyView() {
        cleanups.forEach { it.release() }
        cleanups.clear()
        configurators.forEach { it.release() }
        configurators.clear()
        // Unbinds before super so no view update reaches views being torn down.
        viewHolder.unbind()
        super.onDestroyView()
    }

    /**
     * Unregisters the fragment from the activity controller it is attached to.
     */
    @CallSuper
    override fun onDetach() {
        controller?.let { activityController -> activityController.unregisterFragment(this) }
        controller = null
        super.onDetach()
    }

    override fun onPause(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onPause(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onResume(owner)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(GLOBAL_LISTENER_PRIORITY_KEY, priority)
    }

    override fun onStart(owner: LifecycleOwner) {
        // Replays operations queued while no controller was attached, in their original order;
        // each goes through the normal dispatch again and may be re-queued if the controller is
        // still null.
        for (block in pendingActivityOperations) {
            activityFragmentOperation(block = block)
        }
        pendingActivityOperations.clear()
        for (block in pendingChildOperations) {
            childFragmentOperation(block = block)
        }
        pendingChildOperations.clear()
        childBlocks.toList().also { childBlocks.clear() }.forEach { runChildOperation(operation = it) }
        activityBlocks.toList().also { activityBlocks.clear() }.forEach { runParentOperation(operation = it) }

        refresh()

        if (!started) {
            started = true
            onFirstStart()
        }

        if (shouldShowNavigationHelp()) {
            scheduleNavigationHelp()
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onStop(owner)
    }

    override fun onDestroy() {
        // Releases every registered releasable exactly once, then empties the set so a later
        // onDestroy does nothing.
        for (releasable in releasables) {
            releasable.release()
        }
        releasables.clear()
        viewReadyQueue.clear()
        super<Fragment>.onDestroy()
    }

    override fun onStop() {
        subscriptions.clear()
        scopedSubscriptions.clear()
        // Drops the pending navigation help and any posted view work so none of it runs after the
        // fragment stops.
        handler.removeCallbacksAndMessages(null)
        super<Fragment>.onStop()
    }

    /**
     * Hook for subclasses, does nothing by default.
     */
    open fun onErrorView() {}

    /** Hook for subclasses, run on the fragment's first start only; does nothing by default. */
    open fun onFirstStart() {}

    /**
     * Return true if the device is in landscape.
     */
    fun isLandscape(): Boolean = resources.getBoolean(R.bool.is_landscape)

    /**
     * Return true if the device is bigger than a phone.
     */
    fun isTablet(): Boolean = resources.getBoolean(R.bool.is_tablet)

    /**
     * Inflate a view using the provided inflater, then bind the fragment's view content to it.
     */
    fun inflateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
        @LayoutRes layoutRes: Int,
    ): View =
        inflater.inflate(layoutRes, container, false).apply {
            bindView(this, savedInstanceState)
        }

    /**
     * Creates the view content for the given root view: subclasses override one of createViewContent,
     * createViewHolder, createView, createPresenter, createViews or createBinding, which hand on to
     * each other.
     */
    @Suppress("UNCHECKED_CAST")
    open fun createViewContent(root: View): VIEW_CONTENT = createViewHolder(root) as VIEW_CONTENT

    open fun createViewHolder(root: View): ConfiguratorScreen = createView(root)

    open fun createView(root: View): ConfiguratorScreen = createPresenter(root)

    open fun createPresenter(view: View): ConfiguratorScreen = createViews(view)

    open fun createViews(root: View): VIEW_CONTENT = createBinding(root)

    open fun createBinding(view: View): VIEW_CONTENT = createViewContent(view)

    /**
     * Binds the view to the view content holder.
     */
    fun bindView(
        v: View?,
        savedInstanceState: Bundle?,
    ) {
        viewHolder.bind(v, savedInstanceState) { createViewContent(it) }
        if (viewHolder.isBound) {
            viewReadyQueue.flush()
        }
    }

    fun bindViews(
        v: View?,
        savedInstanceState: Bundle?,
    ) = bindView(v, savedInstanceState)

    fun bindRootView(
        v: View?,
        savedInstanceState: Bundle?,
    ) = bindView(v, savedInstanceState)

    /** Runs the block against the activity controller, through the view content when bound. */
    fun activityFragmentOperation(
        shouldBeInjectedInView: Boolean = false,
        block: (BaseActivityInterface) -> Unit,
    ) {
        // When bound, the block runs on the next main-loop turn and is queued if the controller is
        // missing; when unbound it runs at once only if a controller exists, and is otherwise
        // dropped.
        postWhenBound(
            {
                val activityController = controller
                if (activityController == null) {
                    pendingActivityOperations.add(block)
                } else if (shouldBeInjectedInView) {
                    updateView { block(activityController) }
                } else {
                    block(activityController)
                }
            },
            { controller?.let(block) },
        )
    }

    /** Runs the block against the activity controller for a child fragment. */
    fun childFragmentOperation(
        shouldBeInjectedInView: Boolean = false,
        block: (BaseActivityInterface) -> Unit,
    ) {
        postWhenBound(
            {
                val activityController = controller
                if (activityController == null) {
                    pendingChildOperations.add(block)
                } else if (shouldBeInjectedInView) {
                    updateView { block(activityController) }
                } else {
                    block(activityController)
                }
            },
            { controller?.let(block) },
        )
    }

    /** Whether the navigation help is shown when the fragment starts. */
    open fun shouldShowNavigationHelp(): Boolean = this !is DatasheetFragment

    /** A help or showcase key of the activity (HOME_SCREEN_VIDEO_ID...); true when this screen handled it. */
    open fun onKeyPressed(key: String): Boolean = false

    /** Whether the screen's page is loaded. */
    open val hasLoadedPage: Boolean
        get() = true

    fun refresh(vararg refreshables: Refreshable) {
        // The sections carry the refreshables' names, so each refreshable reaches the screen's hook.
        addFilters(*refreshables.map { ToolboxSection.valueOf(it.name) }.toTypedArray())
    }

    /** Hook for the sections to refresh; hands on to onRefresh by default. */
    override fun addFilters(vararg refreshables: ToolboxSection) {
        onRefresh(*refreshables)
    }

    /** Hook for subclasses, does nothing by default. */
    open fun onRefresh(vararg refreshables: ToolboxSection) {}

    /** Applies the block to the view content as a child fragment operation. */
    fun childViewOperation(block: (VIEW_CONTENT) -> Unit) {
        val viewBlock: (BaseActivityInterface) -> Unit = { updateView(block) }
        childFragmentOperation(true, viewBlock)
    }

    /** Asks the activity for this screen's navigation help now. */
    open fun showNavigationHelp() = navigationHelp()

    /** Schedules the navigation help unless disabled by resources. */
    fun scheduleNavigationHelp() {
        // VisualizationMainFragment always schedules help; other fragments do so only when the
        // resource flag leaves help enabled.
        if (this is VisualizationMainFragment ||
            !resources.getBoolean(R.bool.disable_app_navigation_help)
        ) {
            // Help appears 1 second after start; onStop cancels it if the fragment stops first.
            handler.postDelayed(navigationHelp, 1_000L)
        }
    }

    fun setActionBarBehavior(behavior: ActionBarBehavior) {
        // No controller means no action bar to update, so the call is ignored.
        if (controller == null) {
            return
        }
        when (openingMode) {
            OpeningMode.NORMAL -> controller!!.actionBarHelper!!.applyBehaviorToAll(behavior)
            OpeningMode.DRAWER -> {
                val helper = controller!!.actionBarHelper!!
                helper.applyDrawerBehavior(
                    behavior,
                    helper.drawerToggle,
                )
            }
            else -> controller!!.actionBarHelper!!.applyBehaviorToAll(behavior)
        }
    }

    /** Shows the back or the drawer icon at the start of the toolbar. */
    fun bindBackButton(behavior: ActionBarBehavior) = setActionBarBehavior(behavior)

    fun setToolbarTitle(title: CharSequence) = updateTitle(title)

    fun updateTitle(title: CharSequence) {
        if (controller == null) {
            return
        }
        when (openingMode) {
            OpeningMode.NORMAL -> controller!!.setTitle(title)
            OpeningMode.DRAWER -> {
                controller!!.actionBarHelper?.let {
                    it.setDrawerTitle(title, it.drawerToggle)
                }
            }
            else -> controller!!.setTitle(title)
        }
    }

    /** Posts [whenBound] if the view content is bound, otherwise runs [otherwise]. */
    fun postWhenBound(whenBound: (() -> Unit)?, otherwise: (() -> Unit)?) {
        if (viewHolder.isBound) {
            // The binding is checked again inside the post because the view may be unbound before
            // the message runs.
            handler.post {
                if (viewHolder.isBound) {
                    whenBound?.invoke()
                } else {
                    otherwise?.invoke()
                }
            }
        } else {
            otherwise?.invoke()
        }
    }

    fun <T> readView(defaultValue: () -> T, block: ((VIEW_CONTENT) -> T)?): T =
        viewHolder.read(defaultValue, block)

    fun updateView(block: ((VIEW_CONTENT) -> Unit)?) {
        viewHolder.update(block)
    }

    /** Applies the block to the view content once its root view is laid out. */
    fun updateViewOnLayout(block: (VIEW_CONTENT) -> Unit) {
        val layoutBlock: () -> Unit = { updateView(block) }
        // Throws if no view content is bound; call only between view creation and destruction.
        val root = viewHolder.content!!.root
        if (root != null) {
            ViewUtils.doOnLayout(root, LayoutCallback(viewHolder, layoutBlock))
        }
    }

    fun postViewUpdate(block: ((VIEW_CONTENT) -> Unit)?) {
        postWhenBound({ updateView(block) }, null)
    }

    /** Applies the block to the view content now when bound, else once it is bound. */
    fun runWhenViewReady(block: (VIEW_CONTENT) -> Unit) {
        viewReadyQueue.enqueue(block)
    }

    /** Runs the block on a new transaction of the child fragments, then commits it. */
    fun childFragmentTransaction(block: (androidx.fragment.app.FragmentTransaction) -> Unit) {
        val transaction = childFragmentManager.beginTransaction()
        block(transaction)
        transaction.commit()
    }

    /** Applies the command to the view content on the next main-loop turn, unless the fragment stops first. */
    fun runWhenActive(command: (VIEW_CONTENT) -> Unit) = postViewUpdate(command)

    /** Posts the block to the view content when bound, else runs [otherwise]. */
    fun postOrRun(block: (VIEW_CONTENT) -> Unit, otherwise: (() -> Unit)?) =
        postWhenBound({ updateView(block) }, otherwise)

    /** Gives the block's value on the view content (the block getting [otherwise]), else [otherwise]'s. */
    fun <T> withViewsOr(block: (VIEW_CONTENT, () -> T) -> T, otherwise: () -> T): T =
        readView(otherwise) { block(it, otherwise) }

    /** Runs the operation with the views and the child fragment manager once started, else queues it (unless deferred). */
    @Suppress("UNCHECKED_CAST")
    fun runChildOperation(deferred: Boolean = false, operation: (VIEW_CONTENT, FragmentManager) -> Unit) {
        val op = operation as (ConfiguratorScreen, FragmentManager) -> Unit
        withViewsOr(ChildFragmentOperation(this, op, deferred), ChildFragmentQueueAdder(this, op, deferred))
    }

    /** Same with the parent fragment manager. */
    @Suppress("UNCHECKED_CAST")
    fun runParentOperation(deferred: Boolean = false, operation: (VIEW_CONTENT, FragmentManager) -> Unit) {
        val op = operation as (ConfiguratorScreen, FragmentManager) -> Unit
        withViewsOr(ParentFragmentOperation(this, op, deferred), ParentFragmentQueueAdder(this, op, deferred))
    }

    /** Applies the block to the view content once its root view is laid out. */
    fun whenViewAttached(block: (VIEW_CONTENT) -> Unit) = updateViewOnLayout(block)

    /** Applies a block of any view content type to the view content when bound. */
    @Suppress("UNCHECKED_CAST")
    fun withBinding(block: (Nothing) -> Any?) = updateView(block as (VIEW_CONTENT) -> Unit)

    /**
     * Gives the block's value on the view content, the block getting the handler to fall back on;
     * gives the handler's value when no view content is bound.
     */
    fun <T> awaitValue(
        existingValueHandler: () -> T,
        block: VIEW_CONTENT.(() -> T) -> T,
    ): T = readView(existingValueHandler) { it.block(existingValueHandler) }

    /**
     * Fragment in drawer vs Fragment in activity
     */
    override fun isInDrawer(): Boolean = openingMode == OpeningMode.DRAWER

    companion object {

        private const val OPENING_MODE_KEY: String = "BaseFragmentOPENING_MODE_KEY"

        private const val TARGETED_CONTROLLER_KEY: String = "BaseFragmentTARGETED_CONTROLLER_KEY"

        private const val GLOBAL_LISTENER_PRIORITY_KEY: String =
            "BaseFragmentGLOBAL_LISTENER_PRIORITY"

        /** Puts the opening mode and the targeted controller into the fragment's arguments. */
        @JvmStatic
        fun putOpeningArgs(
            bundle: Bundle,
            mode: OpeningMode,
            targetedController: ControllerType?,
        ) = FragmentAnimations.putOpeningArgs(bundle, mode, targetedController)

        /** Duration during which a child stays visible while its parent is being removed. */
        private fun nextAnimationDuration(fragment: Fragment): Long =
            fragment.resources.getInteger(android.R.integer.config_mediumAnimTime).toLong()
    }
}

/**
 * The activity controller of a fragment, for the screens and bindings that read it as `controller`; an
 * extension, so the screens that hold their own presenter under that name keep it.
 */
val BaseFragment<*>.controller: BaseActivityInterface?
    get() = host
