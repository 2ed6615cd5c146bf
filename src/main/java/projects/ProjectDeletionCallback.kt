/*
 * Adapts the generic value callback to the presenter: the untyped value is cast to Project and
 * passed on with the stored flag and a null third argument.
 */
package projects

import app.core.options.ProjectPresenter
import callbacks.ValueCallback
import com.talrerel.osmose.core.model.objects.runtime.Project

/**
 * Told once the project without its configurations is saved: hands it to the manager as saved,
 * blocking unless [notBlocking].
 */
class ProjectDeletionCallback(
    private val notBlocking: Boolean,
    private val manager: ProjectPresenter,
) : ValueCallback {
    override fun call(value: Any?) {
        manager.onProjectSaved(value as Project, notBlocking, null)
    }
}
