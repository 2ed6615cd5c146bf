/*
 * Hands a loaded list to the store's capture attachment, casting it unchecked to a mutable list of
 * projects.
 */
package app.configuration

import com.talrerel.osmose.core.model.objects.runtime.Project

class FillProjectReference(
    private val repository: ProjectLocalStore,
) : (List<*>) -> Unit {
    override fun invoke(it: List<*>) {
        @Suppress("UNCHECKED_CAST")
        repository.attachCaptures(it as MutableList<Project>)
    }
}
