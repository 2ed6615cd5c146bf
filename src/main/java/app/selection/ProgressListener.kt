/*
 * A callback contract from the visualization model to its presenter: the model calls these methods
 * and the presenter implements them.
 */
package app.selection

import com.talrerel.osmose.core.model.objects.runtime.Configuration
import com.talrerel.osmose.core.model.objects.runtime.Project
import com.talrerel.osmose.core.model.utils.parts.ShadeRotationData

/**
 * What the visualization's model reports to its presenter: part-load progress, the configuration
 * now current, the project changes to save and the shade rotations to apply.
 */
interface ProgressListener {
    fun onProgress(newProgress: PartLoadRequest)

    /**
     * Null is allowed, so implementers must handle the case where no configuration is current.
     */
    fun applyConfiguration(configuration: Configuration?)

    /**
     * The changes arrive split into three collections. The two trailing flags default to false
     * only for Kotlin callers; Java callers must pass all seven arguments.
     */
    fun applyProjectChanges(
        project: Project,
        ownerIsCurrentUser: Boolean,
        added: Collection<Configuration>,
        modified: Collection<Configuration>,
        removed: Collection<Configuration>,
        fullRefresh: Boolean = false,
        keepToolboxOpen: Boolean = false,
    )

    fun applyShadeRotations(configuration: Configuration, shadeRotations: ShadeRotationData)
}
