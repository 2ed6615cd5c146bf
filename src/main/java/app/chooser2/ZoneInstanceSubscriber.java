/*
 * Emits one chooser entry for each zone of a configuration, building a part instance placed at the
 * requested level and accessory and tied to the configuration and zone. Entries are numbered 0, 1,
 * 2 and so on in zone order, so three zones give ids 0 to 2. Emission stops as soon as the
 * subscriber disposes, completion is signalled only when it has not, and any Exception raised
 * while building, including from requireNotEmpty, goes to onError instead of being thrown.
 */
package app.chooser2;

import app.configuration.ConfigurationLoader;
import app.picking.ToolMode;
import com.talrerel.osmose.core.model.interfaces.parts.PartInstance;
import com.talrerel.osmose.core.model.objects.runtime.Configuration;
import com.talrerel.osmose.core.model.objects.server.Zone;
import reactive.Emitter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import checks.Checks;
import reactive.ObservableSource;
import collections.CollectionUtils3;

public final class ZoneInstanceSubscriber implements ObservableSource {
    public final Configuration configuration;
    public final long configurationId;
    public final ConfigurationRequest request;
    public final Map partTargetsByZoneId;
    public final List zones;

    public ZoneInstanceSubscriber(ArrayList zones, ConfigurationRequest request, Map partTargetsByZoneId, long configurationId, Configuration configuration) {
        this.zones = zones;
        this.request = request;
        this.partTargetsByZoneId = partTargetsByZoneId;
        this.configurationId = configurationId;
        this.configuration = configuration;
    }

    @Override
    public final void subscribe(Emitter emitter) {
        long configurationId = this.configurationId;
        List zones = this.zones;
        Checks.checkNotNullParameter(zones, "$zones");
        ConfigurationRequest request = this.request;
        Checks.checkNotNullParameter(request, "$info");
        Map partTargetsByZoneId = this.partTargetsByZoneId;
        Checks.checkNotNullParameter(partTargetsByZoneId, "$partTargetsByZoneId");
        Configuration configuration = this.configuration;
        Checks.checkNotNullParameter(configuration, "$configuration");
        try {
            // The zone list is checked for emptiness before any entry is built.
            CollectionUtils3.requireNotEmpty(zones);
            long counter = 0L;
            Iterator iterator = zones.iterator();
            while (iterator.hasNext()) {
                Zone zone = (Zone) iterator.next();
                // Disposal is checked before each zone, so no instance is built after cancelling.
                if (emitter.isDisposed()) break;
                // Shade requests take targets from the map by zone id, which yields null for an
                // unmapped zone; other modes derive targets from the zone's material ids.
                List partTargets = request.mode == ToolMode.SHADE
                        ? ((List) partTargetsByZoneId.get(Long.valueOf(zone.id())))
                        : PartInstance.PartTarget.from(zone.materialIds());
                // A zone instance has no stored id: it is derived from its placement, as the
                // configuration loader derives a stored part's, so a shade picked on the zone takes
                // the id of the zone's current shade.
                PartInstance newInstance = PartInstance.from(
                        ConfigurationLoader.computeInstanceId(request.accessoryInstanceId, null, request.level, configurationId, zone.id()),
                        new PartInstance.PartLocation(request.level, request.accessoryInstanceId, partTargets),
                        new PartInstance.PartCompatibility(configurationId, zone.id())
                );
                long currentId = counter;
                counter += 1;
                // The flag is true only when the request has more than one related id.
                boolean isSingleRelation = request.relatedIds.size() > 1;
                Checks.checkNotNull(newInstance);
                emitter.onNext(EntryFactory.createEntry(currentId, newInstance, configuration, zone, isSingleRelation));
            }
            // Checked again because disposal may also have ended the loop early.
            boolean isCancelled = emitter.isDisposed();
            if (!isCancelled) {
                emitter.onComplete();
            }
        } catch (Exception exception) {
            emitter.onError(exception);
        }
    }
}
