package app.presentation.state

import com.talrerel.osmose.core.model.objects.runtime.Project

/**
 * The project list screen, told by the project presenter when the projects load and when one is
 * deleted.
 */
interface ProjectLoadListener {
    fun onLoadStarted()

    fun onProjectDeleted(deletedProject: Project)

    fun setLoading(isLoading: Boolean)
}
