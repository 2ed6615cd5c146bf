/*
 * Drives the project list screen. It loads projects off the main thread, keeps the full list and
 * the search results apart, sorts both, and derives the back, delete, search and sort button
 * states from the current navigation item. Views register through addListener and are sorted into
 * the Separation by interface, so loading and sorting can toggle their loading state. Deleting
 * goes through a confirm dialog: the project waits in selectedProject until the dialog's dismiss
 * callback or a retry listener acts on it. The navigation state is a ProjectData, whose back stack
 * controller is replaced on each navigation reset.
 */
package app.settings

import android.os.Bundle
import android.view.MenuItem
import android.widget.PopupMenu
import app.android.util.Pair2
import app.dialog.ConfirmDialog
import app.dialog.OsmoseDialogFragment
import app.core.ServiceLocator
import app.launch.ProductFormResolver
import app.navigation.BackStackItem
import app.navigation.projects.ProjectContentType
import app.navigation.projects.ProjectFragmentFactory
import app.presentation.state.ActionHandler
import app.presentation.state.CatalogArgs
import app.presentation.state.ProjectData
import app.presentation.state.ProjectListener
import app.presentation.state.ProjectView
import app.presentation.state.SearchAction
import app.presentation.state.SearchStateBase
import app.presentation.state.SenderController
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.runtimeObjects.navigation.projects.ProjectNavigationItem
import com.talrerel.osmose.core.model.objects.runtime.Project
import com.talrerel.osmose.core.model.objects.runtime.search.generic.projects.ProjectSearch
import app.db2.DataAccess
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.schedulers.Schedulers
import app.merged.TextHelpers

class ProjectListController(args: CatalogArgs) : FragmentCatalogChooser(args),
    ActionHandler {

    /**
     * Project chosen for deletion. It is set before the confirm dialog shows, read by the retry
     * listeners after the dialog is answered, and cleared on state restore.
     */
    private var selectedProject: Project? = null

    /** The projects last loaded; the list screen shows them again while a new load runs. */
    var projects: Collection<Project> = ArrayList()
        private set
    /**
     * Projects from the last search load. They are kept apart from projects so the search-result
     * screen can be judged empty or not on its own.
     */
    private var searchResults: Collection<Project> = ArrayList()

    /**
     * Returns the same collection reference as projects under another name.
     */
    val projectCache: Collection<Project>
        get() = projects

    /** The screens this presenter tells, under the name the project screens read. */
    val listenerRegistry: Separation
        get() = listeners

    /**
     * getSearchState and navigator both return projectData. The cast inside it throws if
     * navigationState is not a ProjectData.
     */
    fun getSearchState(): ProjectData = projectData

    /** The projects screen's navigation (its back stack is `current`). */
    fun navigator(): ProjectData = projectData

    /**
     * Loads the projects off the main thread: those matching the project search when
     * [fromSearch], else all of them. The screens show their loading state meanwhile;
     * TaskRunnable hands the list on once it is in.
     */
    fun loadProjects(fromSearch: Boolean) {
        // Every registered project view enters its loading state before the query starts.
        // sortProjects is the shown place that sets it back to false.
        for (view in listeners.projectViewListeners) {
            view.setLoading(true)
        }
        // Only a search load passes criteria. A null search here asks searchProjects for every
        // project, and the nullable cast also tolerates a missing search.
        val search = if (fromSearch) getSearchState().search() as ProjectSearch? else null
        // The query runs on the io scheduler, and the returned collection is flattened into one
        // emission per project, typed Any.
        val source: Flowable<Any> = Flowable
            .fromCallable { DataAccess.getProjectData().searchProjects(null, false, search) }
            .flatMapIterable<Any> { it }
            .subscribeOn(Schedulers.io())
        // The load is registered in subscriptions under the PROJECT_LIST key. ProjectLoadAction
        // receives the source, a fresh empty list, this controller and the search flag.
        subscriptions.replace(ProjectContentType.PROJECT_LIST, ProjectLoadAction(source, ArrayList(), this, fromSearch))
    }

    /** Orders the loaded lists, newest first, and shows them again. */
    fun sortByRecent() = sortProjects(compareByDescending { it.getLastUpdateDate() })

    /**
     * Ascending by last update date, the reverse of sortByRecent.
     */
    fun sortByOldest() = sortProjects(compareBy { it.getLastUpdateDate() })

    /**
     * Case is ignored, so "apple" sorts before "Banana".
     */
    fun sortByName() = sortProjects(compareBy(String.CASE_INSENSITIVE_ORDER) { it.name() })

    /**
     * Both lists are sorted into new lists with the same order, so whichever screen is shown is
     * ordered. The views then leave their loading state.
     */
    private fun sortProjects(order: Comparator<Project>) {
        projects = projects.sortedWith(order)
        searchResults = searchResults.sortedWith(order)
        for (view in listeners.projectViewListeners) {
            view.setLoading(false)
        }
    }

    /** Derives the button states again from the current item, now that the lists changed. */
    fun updateProjectList() = publishCurrentItem()

    /**
     * Recomputes the four button states from the new item. The cast comes before the ready check,
     * so an item of the wrong type throws even when the controller is not ready.
     */
    override fun onCurrentItemChanged(item: BackStackItem?) {
        item as ProjectNavigationItem
        if (!isReady) return

        // Update state with new navigation item.
        val data = navigationState as ProjectData

        // Back is available whenever the project list itself is not displayed.
        data.resultCache.setButtonRawState(
            SearchAction.BACK,
            item.displayMode !== ProjectContentType.PROJECT_LIST
        )

        // Determine whether or not the current screen has at least one element.
        val isDisplayingProjectList = item.displayMode === ProjectContentType.PROJECT_LIST
        val isDisplayingSearchResult = item.displayMode === ProjectContentType.SEARCH_RESULT
        // Example: the project list with zero projects gives false, which turns delete, sort and
        // search off. On the search-result screen, search stays on even with no results.
        val displayedListHasElement =
            ((isDisplayingProjectList && !projects.isEmpty()) || (isDisplayingSearchResult
                    && !searchResults.isEmpty()))

        // Update state.
        data.resultCache.setButtonRawState(
            SearchAction.DELETE,
            isDisplayingProjectList && displayedListHasElement
        )
        // Search also needs its enabling resource; the result screen keeps it on whether or not it
        // has results.
        data.resultCache.setButtonRawState(
            SearchAction.SEARCH,
            isButtonEnabled(SearchAction.SEARCH)
                    && (isDisplayingSearchResult || displayedListHasElement)
        )
        // Search is marked active exactly while search results are displayed.
        data.resultCache.setButtonActive(SearchAction.SEARCH, isDisplayingSearchResult)
        data.resultCache.setButtonRawState(
            SearchAction.SORT,
            isButtonEnabled(SearchAction.SORT) && displayedListHasElement
        )
    }

    /**
     * Relies on initialNavigationState having supplied a ProjectData.
     */
    val projectData: ProjectData get() = navigationState as ProjectData

    fun navigateToProjectList() {
        // Show the project list unless finishing the action mode handled the request.
        if (!isReady) return
        val data = projectData

        // finishActionMode returning true means it took the request, so nothing is pushed. A null
        // back stack controller also skips the push.
        if (!activity!!.finishActionMode()) {
            val backStack = data.backStackController
            backStack?.pushItem(ProjectNavigationItem(ProjectContentType.PROJECT_LIST))
        }
    }

    /**
     * Sort and search are switched by boolean resources; every other button counts as enabled.
     */
    fun isButtonEnabled(button: SearchAction): Boolean {
        return when (button) {
            SearchAction.SORT -> readBooleanResource(R.bool.enable_project_sort)
            SearchAction.SEARCH -> readBooleanResource(R.bool.enable_project_search)
            else -> true
        }
    }

    /**
     * Backs sortListener. Each of the three menu ids picks one order, and every click is reported
     * as handled, including unknown ids.
     */
    internal inner class ProjectDeleteClickListener : PopupMenu.OnMenuItemClickListener {
        override fun onMenuItemClick(item: MenuItem): Boolean {
            when (item.itemId) {
                R.id.recentLabel -> sortByRecent()
                R.id.oldestLabel -> sortByOldest()
                R.id.nameLabel -> sortByName()
            }
            return true
        }
    }

    /**
     * Retry shows the delete confirmation again for the kept project. It does nothing once
     * selectedProject is null.
     */
    internal inner class ProjectDeleteDialogListener : SimpleErrorClickMessageListener() {
        override fun retryAction() {
            selectedProject?.let { confirmDeleteProject(it) }
        }
    }

    /**
     * Retry deletes the kept project in a background job. selectedProject is read again inside the
     * job, so if it is cleared before the job runs, no deletion happens.
     */
    internal inner class ProjectDialogClickListener : SimpleErrorClickMessageListener() {
        override fun retryAction() {
            activity!!.runJob(object : UIJob() {
                @Throws(Exception::class)
                public override fun runBackgroundTask() {
                    val selectedProject = selectedProject
                    if (selectedProject != null) {
                        DataAccess.getProjectData().deleteProjects(arrayListOf(selectedProject.id()))
                    }
                }
            })
        }
    }

    /**
     * Listener lists this controller notifies; addListener fills them and removeListener empties
     * them.
     */
    private val listeners: Separation = Separation()

    /**
     * Sorts a listener into the lists by interface before passing it to the base class. One that
     * implements both interfaces is added to both.
     */
    override fun addListener(listener: Any) {
        if (listener is ProjectListener) listeners.projectListeners.add(listener)
        if (listener is ProjectView) listeners.projectViewListeners.add(listener)
        super.addListener(listener)
    }

    /**
     * Gives the base class a fresh ProjectData, which the casts to ProjectData here depend on.
     */
    override val initialNavigationState: SearchStateBase
        get() = ProjectData()

    /**
     * Retry listener that asks for confirmation again.
     */
    private val navigationListener: SimpleErrorClickMessageListener = ProjectDeleteDialogListener()

    /**
     * Dismiss callback given to each single-delete confirm dialog.
     */
    private val deleteListener: (android.content.DialogInterface, Int) -> Unit = app.settings.ProjectDialogClickListener(this)

    /**
     * Handler for the sort popup's menu items.
     */
    val sortListener: PopupMenu.OnMenuItemClickListener = ProjectDeleteClickListener()

    /**
     * Cleared on state restore along with selectedProject.
     */
    var dataSource: Pair2<Project, Boolean>? = null

    /**
     * Each reset installs a new ProjectFragmentFactory as the back stack controller, built from
     * the manager provider and this controller's instance key.
     */
    override fun onNavigationReset() {
        // Register to top navigation item to support user back-navigation.
        projectData.backStackController =
            ProjectFragmentFactory(
                projectData.managerProvider,
                this,
                this,
                instanceKey
            )
    }

    override fun initialize() {
        // Detach this controller from dialogs that may still be shown.
        for (type in ProjectDialogType.values()) {
            // Dialogs are found by their per-controller tag; a missing one gives null and is
            // skipped. Their callbacks are cleared before the base initialization runs.
            val dialog = activity!!.supportFragmentManager.findFragmentByTag(type.tag(this)) as OsmoseDialogFragment?
            dialog?.dismissCallback = null
        }

        super.initialize()
    }

    /**
     * Nothing is saved, so a restore starts with no pending project and no data source.
     */
    override fun saveState2(outState: Bundle) {}

    override fun restoreState2(savedState: Bundle) {
        // After a restore no deletion is pending; onStart dismisses any confirm dialog that
        // survived.
        selectedProject = null
        dataSource = null
    }

    fun confirmDeleteProject(project: Project) {
        // Keep project for later (after asynchronous alert validation).
        selectedProject = project
        val dialog = ConfirmDialog.newConfirmDialog(
            true,
            TextHelpers.stringOfPresenter(this, R.string.delete),
            TextHelpers.stringOfPresenter(this, R.string.sentence_delete_project_warning),
            TextHelpers.stringOfPresenter(this, R.string.delete)
        )
        // The dismiss callback is set on each new dialog; leftover dialogs get theirs cleared in
        // initialize.
        dialog.dismissCallback = deleteListener
        // Showing it under the DELETE_SINGLE tag is what lets initialize and onStart find it
        // again.
        dialog.show(
            activity!!.supportFragmentManager,
            ProjectDialogType.DELETE_SINGLE.tag(this)
        )
    }

    /**
     * Runs after the base start. Each of the three tags that has no dialog gives null and is
     * skipped.
     */
    override fun onStart() {
        super.onStart()

        // Close dialog/popup which could not be restored.
        (activity!!.supportFragmentManager.findFragmentByTag(ProjectDialogType.DELETE_ALL.tag(this)) as ConfirmDialog?)?.dismiss()
        (activity!!.supportFragmentManager.findFragmentByTag(ProjectDialogType.DELETE_SINGLE.tag(this)) as ConfirmDialog?)?.dismiss()
        (activity!!.supportFragmentManager.findFragmentByTag(ProjectDialogType.EMPTY.tag(this)) as ConfirmDialog?)?.dismiss()
    }

    /**
     * Sends every basic configuration of the project, by instance id, through the activity's
     * sender. toSales picks the sales form; otherwise the mail form is used.
     */
    fun sendProjectConfigurations(toSales: Boolean, project: Project) {
        val selectedConfigurationIds = ArrayList<Long>()
        val configurations = project.basicConfigurations()
        for (configuration in configurations) {
            selectedConfigurationIds.add(configuration.instanceId())
        }

        val sender = activity!!.getComponent(CatalogArgs.SENDER_IN_ACTIVITY) as SenderController

        val productFormResolver = ProductFormResolver.instance
        val formToUse = if (toSales) {
            productFormResolver.findAvailableForm(true)
        } else {
            productFormResolver.findAvailableMailForm()
        }
        // When no form is available, nothing is sent and no error is raised.
        formToUse?.let {
            sender.send(
                ServiceLocator.getInteractionStore().prepareSend(
                    selectedConfigurationIds,
                    project
                ), it
            )
        }
    }

    /**
     * The listener is removed from both lists whatever its type, then from the base class.
     */
    override fun removeListener(listener: Any) {
        listeners.projectListeners.remove(listener)
        listeners.projectViewListeners.remove(listener)
        super.removeListener(listener)
    }

    /**
     * Static accessors that give other code reach into the controller's private state.
     */
    companion object {
        @JvmStatic
        fun getListeners(controller: ProjectListController): Separation = controller.listeners

        /** The project waiting for the delete confirmation, if any. */
        @JvmStatic
        fun getSelectedProject(controller: ProjectListController): Project? = controller.selectedProject

        @JvmStatic
        fun setSelectedProject(controller: ProjectListController, project: Project?) {
            controller.selectedProject = project
        }

        /**
         * Elements that are not a Project are dropped, so a list of 3 projects and 1 other item
         * stores 3.
         */
        @JvmStatic
        fun setProjects(controller: ProjectListController, projects: ArrayList<*>) {
            controller.projects = projects.filterIsInstance<Project>()
        }

        /**
         * Filtered the same way as setProjects.
         */
        @JvmStatic
        fun setSearchResults(controller: ProjectListController, results: ArrayList<*>) {
            controller.searchResults = results.filterIsInstance<Project>()
        }

        /** Empties the project search form; [unused] is kept for the callers' signature. */
        @JvmStatic
        fun clearSearch(controller: ProjectListController, unused: Any?) {
            (controller.getSearchState().search() as ProjectSearch?)?.reset()
        }
    }
}
