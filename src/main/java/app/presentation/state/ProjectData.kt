/*
 * Gives the fields of SearchStateBase project names. backStackController, backStack and current
 * all read searchType, so they are one value under three names, and setting the first changes all
 * three; managerProvider reads searchIndex.
 */
package app.presentation.state

import app.navigation.BackStackController
import com.talrerel.osmose.core.model.objects.runtime.search.generic.Search
import com.talrerel.osmose.core.model.objects.runtime.search.generic.projects.ProjectSearch

/**
 * Navigation state of the projects screen: its back stack (list, search results, a project's
 * details), the container it shows them in, and the project search form.
 */
class ProjectData : SearchStateBase() {

    /**
     * Overrides the base's search factory, so this state's search is a ProjectSearch.
     */
    override fun createSearch(): Search<*> = ProjectSearch()

    var backStackController: BackStackController?
        get() = searchType
        set(value) {
            searchType = value
        }

    val backStack: BackStackController?
        get() = searchType

    /** The back stack, under the name the project dialogs read. */
    val current: BackStackController?
        get() = searchType

    /** The id of the container the project screens are shown in. */
    val managerProvider: Int
        get() = searchIndex

    /**
     * Public entry to the base getSearch; the nullable return leaves callers to handle a missing
     * search.
     */
    fun search(): Search<*>? = getSearch()
}
