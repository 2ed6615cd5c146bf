/*
 * Installs one plugin into a pipeline: it looks up the feature's installer, prepares and installs
 * it, then records the prepared instance under the feature key.
 */
package app.plugins

import ie.Attributes
import qd.FurnitureEntry
import qd.StorageManager

internal class PluginInstaller2(private val feature: FurnitureEntry) : (PipelineScope) -> Unit {
    override fun invoke(scope: PipelineScope) {
        val attributes = scope.attributes.computeIfAbsent(StorageManager.pluginKey) { Attributes() }
        // Throws NullPointerException if no installer is registered for feature.key.
        val installer = PluginRegistry.installers(scope.plugins).get(feature.key)!!

        val prepared = feature.prepare(installer)
        feature.install(prepared, scope)
        // Storing after install means a failed install leaves no entry.
        attributes.put(feature.key, prepared)
    }
}
