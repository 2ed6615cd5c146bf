/*
 * Subclasses supply the two abstract steps: building recap views for configuration ids of a
 * project, and grouping views by project. The concrete methods only adapt arguments. prepareSend
 * and projectsFor copy the id list into an ArrayList and call classicViews, and recapViews casts
 * its collection for sortByProject. That cast is unchecked, so an element of another type surfaces
 * as ClassCastException only once it is used.
 */
package app.graph2

import com.talrerel.osmose.core.model.objects.runtime.Project
import com.talrerel.osmose.core.model.objects.runtime.views.project.ProjectRecapView
import com.talrerel.osmose.core.model.objects.runtime.views.project.RecapViewsByProject

/**
 * Base of the store that builds the recap views the cart, the sender and the recap screens work
 * on: the views of chosen configurations of a project, grouped by project.
 */
abstract class BaseRecapBuilder(@Suppress("UNUSED_PARAMETER") kind: Int) {

    /** The recap views of these configurations of the project, in project order. */
    abstract fun classicViews(configurationIds: ArrayList<Long>, project: Project): ArrayList<ProjectRecapView>

    abstract fun sortByProject(items: Collection<ProjectRecapView>): List<RecapViewsByProject>

    /** The views to send for these configurations of the project. */
    fun prepareSend(configurationIds: List<Long>, project: Project): ArrayList<ProjectRecapView> =
        classicViews(ArrayList(configurationIds), project)

    /**
     * Same result as prepareSend; the copy keeps the caller's list untouched, whatever
     * classicViews does to its argument.
     */
    fun projectsFor(configurationIds: List<Long>, project: Project): ArrayList<ProjectRecapView> =
        classicViews(ArrayList(configurationIds), project)

    /** The cart's recap views, grouped by project. */
    @Suppress("UNCHECKED_CAST")
    fun recapViews(items: Collection<*>): List<RecapViewsByProject> =
        sortByProject(items as Collection<ProjectRecapView>)
}
