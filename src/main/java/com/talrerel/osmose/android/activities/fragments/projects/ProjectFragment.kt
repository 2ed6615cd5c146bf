/*
 * Runs the project screen that hosts the project pages in a child container and keeps its toolbar
 * in step with project navigation. onAttach looks up the project controller stored under the
 * drawer or activity key, asks it to navigate into R.id.fragment_project_container through the
 * child fragment manager, and registers this fragment as its listener; onDetach undoes both. Each
 * navigation change rebuilds the toolbar title from the controller's back stack, picks the drawer
 * or back icon, and shows or hides the search views. Work that needs the view is handed to
 * runWhenViewReady as action objects, so callers may trigger it before the layout exists.
 */
package com.talrerel.osmose.android.activities.fragments.projects

import android.util.TypedValue
import app.projects.ui.ProjectFragmentFactory
import android.content.Context
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.talrerel.osmose.android.activities.BaseActivity
import com.talrerel.osmose.android.activities.fragments.BaseFragment
import com.talrerel.osmose.android.adapters.AdapterHelpers
import com.talrerel.osmose.android.duvivier.R
import com.talrerel.osmose.android.runtimeObjects.navigation.projects.ProjectNavigationItem
import com.talrerel.osmose.android.util.views.TalrerelImageButton
import com.talrerel.osmose.core.model.enums.project.ProjectSorting
import app.ui2.NavigationSource as NavigationIcon
import app.ui2.shouldRefresh
import app.settings.ProjectListController as AppProjectController
import app.presentation.state.CatalogArgs as ControllerType
import app.presentation.state.ProjectControllerListener
import app.presentation.state.ProjectData
import app.presentation.state.SearchAction
import app.presentation.state.SearchListener
import app.presentation.state.SortListener
import app.fragments.bindings.NavigationMode as OpeningMode
import app.callbacks2.NavigationListener
import app.dialog.SortDialog
import app.core.ToolboxSection
import app.projects.ui.FalseSupplier
import app.projects.ui.NavigationItemCopier as LinkTargetMapper
import app.projects.ui.ProjectFragmentAfterLayoutAction
import app.projects.ui.SearchResetAction as ProjectMenuAction
import app.projects.ui.TagsSuggestionsSubscriber as ProjectRefreshAction
import app.projects.ui.ProjectSearchAdapter
import app.projects.ui.ProjectSearchPanel
import app.projects.ui.ProjectTitleMapper
import app.projects.ui.ProjectToolbarButtonsAction
import app.projects.ui.DeleteButtonBinder as ProjectViewSetup
import app.projects.ui.ResetSearchAction
import app.projects.ui.SearchActivatedCheck
import app.projects.ui.SearchToggleAction as SearchVisibilityAction
import com.talrerel.osmose.android.runtimeObjects.navigation.projects.ProjectNavigationItem as PathElement
import app.navigation.projects.ProjectContentType
import app.launch.ColorLinkSpan
import app.launch.Direction
import app.launch.UiUtils
import app.launch.ViewUtils
import app.launch.hideKeyboard

class ProjectFragment : BaseFragment<ProjectSearchPanel>(), ProjectControllerListener, SortListener,
    SearchListener, NavigationListener<ProjectNavigationItem> {

    /**
     * Set in onAttach and cleared in onDetach; onNavigationItemChanged returns early while it is
     * null.
     */
    var projectController: AppProjectController? = null
        private set

    /** The presenter key this screen was opened under (drawer or activity). */
    val projectsLocation: ControllerType
        get() = if (openingMode === OpeningMode.DRAWER) ControllerType.PROJECTS_IN_DRAWER else ControllerType.PROJECTS_IN_ACTIVITY

    override fun isEnabled(): Boolean = false

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // host!! throws if the fragment has no host, and the cast assumes a BaseActivity. The key
        // is picked the same way as in projectsLocation.
        val controller: AppProjectController = (host!! as BaseActivity).getComponent(
            if (openingMode === OpeningMode.DRAWER) ControllerType.PROJECTS_IN_DRAWER else
            ControllerType.PROJECTS_IN_ACTIVITY
        ) as AppProjectController
        this.projectController = controller
        // The controller receives the child fragment manager and this fragment's container id, so
        // its pages are placed inside this fragment.
        controller.navigateTo(
            R.id.fragment_project_container, openingMode, childFragmentManager
        )
        controller.addListener(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {
        val view: View = inflater.inflate(R.layout.fragment_project, container, false)
        bindViews(view, savedInstanceState)
        runWhenViewReady(ProjectViewSetup(this))

        // Listeners.
        whenViewAttached(ProjectFragmentAfterLayoutAction(this, savedInstanceState))
        return view
    }

    override fun onDetach() {
        // Throws if onAttach never set the controller.
        projectController!!.removeListener(this)
        projectController = null
        super.onDetach()
    }

    override fun onNavigationItemChanged(newItem: ProjectNavigationItem, direction: Direction?) {
        val controller: AppProjectController = this.projectController ?: return
        // The cast assumes the controller's state is ProjectData. With no back stack the method
        // stops here, leaving the title, icon and search views as they were.
        val path = (controller.navigationState as ProjectData).backStack ?: return
        val context: Context = requireContext()

        // Title shows the navigation path, each parent element being a link.
        val tagFactory: (PathElement) -> CharSequence = ProjectTitleMapper(this)
        val listener: (PathElement) -> PathElement = LinkTargetMapper
        val from: Int =
            UiUtils.getColorCompat(context, R.color.button_themable_default_top_color)
        val builder = SpannableStringBuilder()
        @Suppress("UNCHECKED_CAST") val items = path.items as ArrayList<PathElement>
        // For a path A, B, C the title becomes "A/B/C", with links on A and B only; the last
        // element is the current page and stays plain. A slash is added only when text is already
        // present, so an empty first label leaves no leading slash.
        for (i in items.indices) {
            if (builder.isNotEmpty()) builder.append("/")
            val spanStart: Int = builder.length
            val element: PathElement = items.get(i)
            builder.append(tagFactory(element))
            val spanEnd: Int = builder.length
            if (i < items.size - 1) {
                val listenerTarget: PathElement = listener(element)
                // Each link span covers exactly the text of its element and holds the theme color
                // and the controller.
                builder.setSpan(
                    ColorLinkSpan(
                        from, controller, listenerTarget
                    ), spanStart, spanEnd, 0
                )
            }
        }
        setToolbarTitle(builder)
        // The drawer icon appears only at the root of a screen opened in NORMAL mode. Deeper
        // paths, or any path when opened from the drawer, get the back icon.
        val backIcon: NavigationIcon =
            if (path.isRootOnly() && openingMode === OpeningMode.NORMAL) NavigationIcon.DRAWER else NavigationIcon.BACK
        bindBackButton(backIcon)
        // Search views are shown only for items in SEARCH_RESULT mode; any other navigation hides
        // them.
        val showSearch: Boolean =
            newItem.displayMode === ProjectContentType.SEARCH_RESULT
        runWhenViewReady(SearchVisibilityAction(this, showSearch))
        // requireActivity throws if the fragment is detached at this point.
        hideKeyboard(requireActivity().currentFocus)
    }

    override fun onSearchReset() {
        runWhenViewReady(ResetSearchAction)
    }

    override fun accept(currentItem: ProjectNavigationItem) {
        runWhenViewReady(ProjectToolbarButtonsAction(this, currentItem))
    }

    override fun onRefresh(vararg refreshables: ToolboxSection) {
        // Rebuilds only when shouldRefresh accepts PROJECTS for the given sections.
        if (shouldRefresh(ToolboxSection.PROJECTS, refreshables = *refreshables)) {
            runWhenViewReady(ProjectRefreshAction(this))
        }
    }

    /**
     * Six sort values have labels. Any other value throws IllegalArgumentException, so a new
     * ProjectSorting constant needs a case here.
     */
    fun getSortLabel(sorting: ProjectSorting): String =
        when (sorting) {
            ProjectSorting.NEWEST_PROJECTS -> getString(R.string.sort_by_date)
            ProjectSorting.OLDEST_PROJECTS -> getString(R.string.sort_by_date_inversed)
            ProjectSorting.NAME_ASC -> getString(R.string.sort_by_name)
            ProjectSorting.NAME_DESC -> getString(R.string.sort_by_name_inversed)
            ProjectSorting.PRICE_LOWEST_FIRST -> getString(R.string.sort_by_price)
            ProjectSorting.PRICE_HIGHEST_FIRST -> getString(R.string.sort_by_price_inversed)
            else -> throw IllegalArgumentException("Unsupported sorting : $sorting")
        }

    override fun createViews(root: View): ProjectSearchPanel {
        return ProjectSearchPanel(this, root, ProjectSearchAdapter(this, root))
    }

    override fun onStart() {
        super.onStart()
        // A sort dialog already present under the "SORT" tag gets this fragment as its listener
        // again. When no such dialog exists the lookup gives null and nothing happens.
        val sort: SortDialog? = childFragmentManager.findFragmentByTag("SORT") as SortDialog?
        sort?.listener = this
    }

    /**
     * Back and up presses go through the same SearchActivatedCheck, with FalseSupplier as the
     * other argument.
     */
    override fun onBackPressed(): Boolean = awaitValue(FalseSupplier, SearchActivatedCheck(this))
    override fun onNavigateUp(): Boolean = awaitValue(FalseSupplier, SearchActivatedCheck(this))

    fun updateMenu() {
        runWhenViewReady(ProjectMenuAction(this))
    }

    fun refreshViews() {
        runWhenViewReady(ProjectRefreshAction(this))
    }

    /**
     * refresh, refreshViews and clearSearch all post the same ProjectRefreshAction.
     */
    override fun refresh() = refreshViews()

    /** The search fields are built again: their tag suggestions start over on the new fields. */
    fun clearSearch() = refreshViews()

    fun styleButton(view: View, highlighted: Boolean) {
        // Corner radius comes from button_rounded_radius. Only the highlight flag varies; the
        // other three options are always false.
        ViewUtils.styleRoundedButton(
            view,
            resources.getDimensionPixelSize(R.dimen.button_rounded_radius),
            highlighted,
            false,
            false,
            false
        )
    }

    /** Shows or hides the search views and closes the keyboard. */
    fun setSearchVisible(visible: Boolean) {
        runWhenViewReady(SearchVisibilityAction(this, visible))
        hideKeyboard(requireActivity().currentFocus)
    }

    /**
     * The button is added to the container here, so callers must not add it again.
     */
    fun createBottomMenuButton(
        inflater: LayoutInflater, container: ViewGroup,
        selected: Boolean, orientedHorizontaly: Boolean, button: SearchAction,
    ): View {
        val view: View = inflater.inflate(
            R.layout.item_bottom_menu_icon, container, false
        )
        val buttonView: TalrerelImageButton = view as TalrerelImageButton
        container.addView(buttonView)
        // The cast needs the container to be a LinearLayout, because inflating with it as parent
        // gives the params that container makes. A vertical stack gets a negative 3dp right
        // margin, for example -6px at density 2.0; a horizontal one gets 0.
        val buttonParams: ViewGroup.LayoutParams = buttonView.layoutParams
        (buttonParams as LinearLayout.LayoutParams).rightMargin =
            if (orientedHorizontaly) 0 else -AdapterHelpers.toPixels(requireContext(), TypedValue.COMPLEX_UNIT_DIP, 3f).toInt()
        ViewUtils.styleRoundedButton(
            buttonView,
            resources.getDimensionPixelSize(R.dimen.button_rounded_radius),
            selected,
            false,
            false,
            false
        )

        // Icon.
        val iconRes: Int = when (button) {
            // Only DELETE, SEARCH and SORT have icons; any other SearchAction throws.
            SearchAction.DELETE -> R.drawable.ic_action_delete
            SearchAction.SEARCH -> R.drawable.ic_action_search
            SearchAction.SORT -> R.drawable.ic_action_sort
            else -> throw IllegalArgumentException("Unsupported button type : $button")
        }
        buttonView.setImageResource(iconRes)
        return buttonView
    }

    companion object : ProjectFragmentFactory {
        /**
         * Lists the bottom buttons in order: delete, search, sort.
         */
        val BOTTOM_MENU_BUTTONS: Array<SearchAction> = arrayOf(
            SearchAction.DELETE, SearchAction.SEARCH, SearchAction.SORT
        )

        /**
         * Thin static entry points that forward to the instance methods of the given fragment.
         */
        fun setSearchShown(fragment: ProjectFragment, visible: Boolean) = fragment.setSearchVisible(visible)

        /** Styles a bottom button; the first shown one (dormant still true) gets the leading style. */
        fun animateButtonVisibility(fragment: ProjectFragment, view: View, dormant: Boolean) =
            fragment.styleButton(view, dormant)
    }
}
