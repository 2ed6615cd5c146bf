/*
 * Chooses between edition mode and creation mode for the recap.
 */
package app.visualization

import com.talrerel.osmose.android.activities.fragments.visualization.ToolRecap
import visualization.EnvironmentMode

/** The recap edits its project once the user has saved it, and creates it before. */
class EnvironmentModeResolver(private val recap: ToolRecap) : () -> EnvironmentMode {
    /**
     * A null project state or project fails the == true test, so it gives CREATION.
     */
    override fun invoke(): EnvironmentMode =
        if (recap.projectState?.project?.isSavedForUser() == true) EnvironmentMode.EDITION else EnvironmentMode.CREATION
}
