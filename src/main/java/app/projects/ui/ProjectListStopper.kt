/*
 * Calls hideDelayed on the holder's loading indicator when invoked.
 */
package app.projects.ui

object ProjectListStopper : (ProjectHeaderHolder) -> Unit {

    override fun invoke(holder: ProjectHeaderHolder) {
        holder.loadingIndicator.value.hideDelayed()
    }
}
