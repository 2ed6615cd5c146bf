/*
 * Shows the project list for the current navigation item and fills it from the shared project
 * controller. onAttach fetches the controller under the drawer or activity key, registers as its
 * load listener, starts navigation if the controller is not ready, and initializes the sender
 * controller with the send container. onCreate builds an adapter whose listeners include the
 * controller. Each setLoading call rebuilds every item from either the cached or the loaded
 * projects, then adds spacer items. onDetach unregisters and drops both controller references.
 */
package com.talrerel.osmose.android.activities.fragments.projects

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.talrerel.osmose.android.activities.BaseActivity
import com.talrerel.osmose.android.activities.fragments.BaseFragment
import com.talrerel.osmose.android.adapters.ProjectAdapter
import com.talrerel.osmose.android.adapters.ProjectItem
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.runtimeObjects.navigation.projects.ProjectNavigationItem
import com.talrerel.osmose.core.model.objects.runtime.Project
import app.ui2.shouldRefresh
import app.settings.ProjectListController as AppProjectController
import app.presentation.state.CatalogArgs as ControllerType
import app.presentation.state.ProjectLoadListener
import app.presentation.state.SenderController
import app.cart.quote.SenderControllerImpl
import app.fragments.bindings.NavigationMode as OpeningMode
import app.core.ToolboxSection
import app.projects.ui.NavigationItemGetter
import app.projects.ui.ProjectHeaderHolder
import app.projects.ui.ProjectListRecyclerConfigurator
import app.projects.ui.ProjectListStopper
import app.projects.ui.ResetViewAction
import app.navigation.projects.ProjectContentType
import app.recycler.RecyclerConfigurator
import app.recycler.SelectableAdapter

class ProjectListFragment : BaseFragment<ProjectHeaderHolder>(), ProjectLoadListener {

    var projectController: AppProjectController? = null
        private set
    /**
     * Set in onAttach and cleared in onDetach, like projectController.
     */
    var sender: SenderControllerImpl? = null
        private set
    var adapter: ProjectAdapter? = null
        private set
    /**
     * NavigationItemGetter computes this on first access, and the same item is then kept for the
     * fragment's lifetime.
     */
    val navigationItem: ProjectNavigationItem by lazy(NavigationItemGetter(this))

    /**
     * Drawer mode uses its own side-margin dimension; other modes use projects_side_margin.
     */
    val sideMargin: Int
        get() = resources.getDimensionPixelOffset(
            if (openingMode === OpeningMode.DRAWER) R.dimen.projects_side_margin_indrawer else
            R.dimen.projects_side_margin
        )

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Controller.
        projectController = (host!! as BaseActivity).getComponent(
            if (openingMode === OpeningMode.DRAWER) ControllerType.PROJECTS_IN_DRAWER else
            ControllerType.PROJECTS_IN_ACTIVITY
        ) as AppProjectController
        projectController!!.addListener(this)
        // Navigation starts only if the controller is not ready yet, with -1 as the container id
        // and no fragment manager.
        if (!projectController!!.isReady) {
            projectController!!.navigateTo(-1, openingMode, null)
        }

        // Sender controller.
        val senderController: SenderController =
            (host!! as BaseActivity).getComponent(ControllerType.SENDER_IN_ACTIVITY) as SenderController
        // The cast throws if the registered sender is a different SenderController.
        val sender: SenderControllerImpl = senderController as SenderControllerImpl
        sender.initialize(R.id.activity_base_send_container, openingMode)
        this.sender = sender
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Setup.
        ensureToolbar()
        // onAttach runs before onCreate, so projectController is already set; the !! calls throw
        // if it is not.
        adapter = ProjectAdapter(this)
        adapter!!.setAnimationEnabled(true)
        adapter!!.listeners.add(projectController!!)
        // Clears any sender form result kept from earlier.
        sender?.let { it.senderFormResult = null }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {

        // Base view.
        val view: View = inflateView(
            inflater, container, savedInstanceState, R.layout.fragment_project_list
        )
        runWhenViewReady(ProjectListRecyclerConfigurator(this))
        return view
    }

    override fun onDetach() {
        projectController!!.removeListener(this)
        projectController = null
        sender = null
        super.onDetach()
    }

    override fun onRefresh(vararg refreshables: ToolboxSection) {
        if (shouldRefresh(ToolboxSection.PROJECTS, refreshables = *refreshables)) {
            // The view is reset before the reload starts. The search flag is true only when this
            // item is in SEARCH_RESULT mode.
            eventDispatcher.dispatch(ResetViewAction)
            projectController!!.loadProjects(navigationItem.displayMode === ProjectContentType.SEARCH_RESULT)
        }
    }

    override fun onLoadStarted() {}

    override fun onProjectDeleted(deletedProject: Project) {}

    override fun setLoading(isLoading: Boolean) {
        // Read before the items are replaced, so it shows whether the list already had content.
        val updating: Boolean = adapter!!.itemCount > 0

        // Init adapter.
        val projects: Iterable<Project> = if (isLoading)
            // While loading, the cached projects are shown; afterwards, the loaded ones.
            projectController!!.projectCache else
            projectController!!.projects
        val projectItems: MutableList<ProjectItem> = ArrayList<ProjectItem>()
        for (project in projects) {
            projectItems.add(ProjectItem(adapter!!, project))
        }

        // Extra margin item
        if (!projectItems.isEmpty()) {

            // Add top extra margin.
            if (openingMode === OpeningMode.NORMAL) {
                val baseController: BaseActivity = host!! as BaseActivity
                projectItems.add(
                    ProjectItem(
                        adapter!!, false, baseController.getActionBarMarginPx()
                    )
                )
            }

            // Add bottom extra margin.
            val size: Int = resources.getDimensionPixelOffset(R.dimen.navigation_buttons_height)
            projectItems.add(ProjectItem(adapter!!, true, size))
        }
        SelectableAdapter.setItems(adapter!!, projectItems)
        // A full-range change notice is sent only when items were already shown. The first fill
        // relies on setItems alone.
        if (updating) {
            adapter!!.notifyItemRangeChanged(0, adapter!!.itemCount)
        }
        // Sent after the new items are in place.
        eventDispatcher.dispatch(ProjectListStopper)
    }

    override fun createViews(root: View): ProjectHeaderHolder {
        return ProjectHeaderHolder(root)
    }

    companion object
}
