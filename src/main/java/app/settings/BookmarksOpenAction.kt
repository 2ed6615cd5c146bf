/*
 * A no-argument function object; if no activity is attached when it is invoked, the safe call
 * skips the refresh.
 */
package app.settings

import app.core.ToolboxSection

/**
 * Once a bookmark is added or removed, the screens of the controller's activity that show
 * bookmarks are refreshed.
 */
internal class BookmarksOpenAction(
    private val owner: CatalogController,
) : () -> Unit {
    override fun invoke() {
        owner.activity?.refresh(ToolboxSection.BOOKMARKS)
    }
}
