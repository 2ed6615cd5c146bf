/*
 * Turns one zone and instance into a single-instance ChooserEntry, deriving its two auto-apply
 * flags.
 */
package app.chooser2;

import com.talrerel.osmose.core.model.interfaces.parts.PartInstance;
import com.talrerel.osmose.core.model.objects.runtime.Configuration;
import com.talrerel.osmose.core.model.objects.server.Zone;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds the chooser entry of one zone instance that a shade request loads.
 */
final class EntryFactory {

    private EntryFactory() {
    }

    /**
     * The zone's shade applies everywhere only when the request relates several instances, and on
     * the module only for a modular configuration.
     */
    static ChooserEntry createEntry(long id, PartInstance instance, Configuration configuration, Zone zone,
            boolean related) {
        // The entry gets a fresh list holding just this instance.
        final List<PartInstance> instances = new ArrayList<>();
        instances.add(instance);
        final boolean everywhere = related && zone.autoApplyEverywhere();
        // onModule needs everywhere as well, so it is never true on its own; related, with a zone
        // that applies everywhere and on module only, in a configuration that is not modular,
        // gives true and false.
        final boolean onModule = everywhere && configuration.isModular() && zone.autoApplyOnModuleOnly();
        return new ChooserEntry(id, instances, zone.name(), zone.guidance(), zone.filterable(), everywhere, onModule);
    }
}
