/*
 * Refreshes the bookmarks button on all shade parts when any basic configuration of the current
 * project uses one of the given furniture ids; otherwise nothing is updated.
 */
package app.configurator5

import app.chooser2.VisualizationPresenter

/**
 * For all fragments, update bookmarks button visibility based on Furniture content.
 */
class UpdateBookmarksVisibility(private val furnitureIds: List<Long>) : (VisualizationPresenter) -> Unit {
    override fun invoke(presenter: VisualizationPresenter) {
        // An empty id list makes this false, so no button is refreshed.
        val visibility: Boolean = presenter.model.currentState.project.basicConfigurations().any {
            furnitureIds.contains(it.furniture().id())
        }

        if (visibility) {
            presenter.listenerRegistry.shadeParts.forEach { fragment ->
                fragment.updateButtons(listOf(ConfigSection.BOOKMARKS))
            }
        }
    }
}
