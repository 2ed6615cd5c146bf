/*
 * Copies the source configuration's transformations onto a candidate when the two structures share
 * the same transformation flag and support. It then sets the selection state to
 * REPLACE_CONFIGURATIONS_WITH_TRANSFORMATIONS.
 */
package app.configurator

import app.selection.ConfigurationChangeType
import app.selection.ConfigurationSelection as ConfigurationRequest
import com.talrerel.osmose.core.model.objects.runtime.Configuration

internal class TransformationReplacer(
    private val configuration: Configuration,
    private val repository: ConfigurationRequest,
) : (Configuration) -> kotlin.Unit {
    override fun invoke(uniqueConfiguration: Configuration) {
        // Candidates that do not match are left untouched and do not change the state. Each match
        // sets the state again.
        if (uniqueConfiguration.structure().transformationFlag() == configuration.structure().transformationFlag() &&
            uniqueConfiguration.structure().support() == configuration.structure().support()
        ) {
            uniqueConfiguration.setTransformations(configuration.transformations())
            repository.setState(ConfigurationChangeType.REPLACE_CONFIGURATIONS_WITH_TRANSFORMATIONS)
        }
    }
}
