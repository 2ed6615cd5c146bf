package app.presentation.state

import app.navigation.BackStackController
import com.talrerel.osmose.core.model.objects.runtime.search.generic.Search
import com.talrerel.osmose.core.model.objects.runtime.search.generic.projects.ProjectSearch

/**
 * Navigation state of the projects screen: the back stack of its list, search and details
 * fragments (kept as the state's [searchType]), the id of the container they are shown in, and
 * the project search.
 */
class ProjectData : SearchStateBase() {
    /** Id of the container view that the projects screen shows its fragments in. */
    var managerProvider: Int = 0

    var backStackController: BackStackController?
        get() = searchType
        set(value) {
            searchType = value
        }

    val backStack: BackStackController?
        get() = searchType

    override fun createSearch(): Search<*> = ProjectSearch()

    fun search(): Search<*>? = getSearch()
}
