package app.projects.ui

/**
 * Schedules a non-smooth refresh of the search panel.
 */
public object ResetSearchAction : (ProjectSearchPanel) -> Unit {
    /**
     * A non-smooth refresh redraws without animating the change.
     */
    override fun invoke(binding: ProjectSearchPanel) = binding.searchAdapter.scheduleRefresh(
        true
    )
}
