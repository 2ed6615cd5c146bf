/*
 * Decides whether a toolbox section refreshes: with no listed sections the answer is !force,
 * otherwise it is list membership and force is ignored.
 */
package app.ui2

import app.core.ToolboxSection

object RefreshPolicy {
    /**
     * Because force comes before the vararg, listing sections positionally needs force too:
     * shouldRefresh(s) is true, shouldRefresh(s, false, a, b) is true only if s equals a or b.
     */
    fun shouldRefresh(
        refreshable: ToolboxSection?,
        force: Boolean = false,
        vararg refreshables: ToolboxSection,
    ): Boolean =
        if (refreshables.isEmpty()) {
            !force
        } else {
            refreshable in refreshables
        }
}
