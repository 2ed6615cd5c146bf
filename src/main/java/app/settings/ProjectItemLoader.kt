package app.settings

import app.db2.DataAccess
import app.loader.MultiTaskAdapter
import com.google.common.collect.Lists
import com.talrerel.osmose.core.model.objects.runtime.Project

internal class ProjectItemLoader(
    private val controller: ProjectListController,
    private val project: Project,
) : () -> Any {
    /**
     * Loads the single project by its id. The callbacks receive both the controller and the
     * project.
     */
    override fun invoke(): Any = we.f_2
        .f(
            MultiTaskAdapter(Lists.newArrayList(project.id()), DataAccess.getProjectData(), 3),
            we.a_2.BUFFER,
        )
        .s(uf.i_2.a)
        .n(ve.c_2.d())
        .p(
            ProjectConsumer(controller, project),
            ProjectErrorConsumer(controller, project),
            ProjectsNavigationRunnable(controller, 1),
        )
}
