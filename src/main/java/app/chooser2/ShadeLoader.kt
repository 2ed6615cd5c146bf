/*
 * Builds a Maybe of shade sections for a requested configuration. The modifiable's overridable
 * shade zones are gathered and filtered against the request's targets. A ZoneInstanceSubscriber
 * then emits them on the io scheduler, and the results are collected into one list. That list is
 * mapped by a ShadeSectionMapper using the parent location's zones guidance. Returns null when the
 * configuration is unknown or its furniture has no dressing id.
 */
package app.chooser2

import app.picking.ToolMode
import com.talrerel.osmose.core.model.interfaces.Modifiable
import com.talrerel.osmose.core.model.objects.server.Zone
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Loads the shade sections of the requested configuration.
 */
internal class ShadeLoader(val request: ConfigurationRequest) :
    (ChooserPresenter) -> Any? {
    override fun invoke(
        controller: ChooserPresenter
    ): Any? {
        val configuration = controller.model.currentState.getConfiguration(request.instanceId) ?: return null
        val furnitureDbId = configuration.furniture().dressingId()?.toLong() ?: return null
        // Compatibility targets are passed only in SHADE tool mode, and only for structure or
        // accessory levels. Any other level throws.
        val compatibilityTargets = when (request.target) {
            ConfigurationLevel.STRUCTURE, ConfigurationLevel.ACCESSORY ->
                if (request.mode == ToolMode.SHADE) request.compatibilityTargets().toTypedArray()
                else emptyArray<String>()
            else -> throw IllegalArgumentException("Cannot load shades for the given target : " + request.target)
        }
        val allOverriddableZones = ArrayList<Zone>()
        (request.modifiable as Modifiable).overridableTargets<Zone>(
            Modifiable.ModifiableType.SHADES,
            *compatibilityTargets
        ).also { allOverriddableZones.addAll(it) }
        val filteredZones = Zone.filterOverridableTargets(allOverriddableZones, request.targets)
        val zoneName = (request.modifiable as Modifiable).parentLocation()?.zonesGuidance()
        val sections = Flowable.create(
                    ZoneInstanceSubscriber(
                        allOverriddableZones,
                        request,
                        filteredZones,
                        furnitureDbId,
                        configuration
                    ), BackpressureStrategy.BUFFER
                )
                    .subscribeOn(Schedulers.io())
            .toList()
            .map(ShadeSectionMapper(request, zoneName))
        // Nothing is emitted or mapped until the returned Maybe is subscribed.
        return sections.toMaybe()
    }
}
