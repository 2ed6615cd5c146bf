/*
 * Saves cart items for several projects through SaveCartProjectsAction and returns the project it
 * produced. The action writes its result into a shared ObjectRef.
 */
package app.database2

import com.talrerel.osmose.core.model.objects.runtime.Project
import com.talrerel.osmose.core.model.objects.runtime.views.project.RecapViewsByProject
import java.util.concurrent.Callable
import kotlin.jvm.internal.Ref

internal class ProjectCartCallable(
    private val repository: CartTable,
    private val cartItems: List<RecapViewsByProject>,
    private val project: Project,
    private val merge: Boolean
) : Callable<Project?> {
    override fun call(): Project? {
        val projectRef = Ref.ObjectRef<Project>()
        repository.post(
            SaveCartProjectsAction(cartItems, projectRef, project, merge, repository)
        )
        // If nothing set the ref by the time post returns, for example when every recap had no
        // items, this is null.
        return projectRef.element
    }
}
