/*
 * Calls the header's loading indicator alpha animation with true.
 */
package app.projects.ui

object ResetViewAction : (ProjectHeaderHolder) -> Unit {
    override fun invoke(holder: ProjectHeaderHolder) {
        holder.loadingIndicator.value.animateAlpha(true)
    }
}
