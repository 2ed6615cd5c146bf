package app.ui2

import app.core.ToolboxSection

/** Whether a refresh of these sections concerns [refreshable] (see [RefreshPolicy]). */
fun shouldRefresh(
    refreshable: ToolboxSection?,
    force: Boolean = false,
    vararg refreshables: ToolboxSection,
): Boolean = RefreshPolicy.shouldRefresh(refreshable, force, *refreshables)
