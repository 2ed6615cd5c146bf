/*
 * A BaseTarget that applies to one or more material ids, which travel as a semicolon-separated
 * string and are kept here as a list. Its rotation increment comes from the zone itself or, when a
 * configuration is targeted, from that configuration's override for this zone and accessory. The
 * static helper maps zones to the part targets that can stand in for them. Copy rebuilds a zone
 * through the inherited temp-data and extra-information fills. Zones sort by the zones entry of
 * ItemSorting and report SHADES as their modifiable type.
 */
package com.talrerel.osmose.core.model.objects.server;

import com.google.common.base.Joiner;
import com.talrerel.osmose.core.model.enums.SortingOrder;
import com.talrerel.osmose.core.model.interfaces.Modifiable;
import com.talrerel.osmose.core.model.interfaces.parts.PartInstance;
import com.talrerel.osmose.core.model.objects.runtime.Configuration;
import com.talrerel.osmose.core.model.objects.runtime.ItemSorting;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.android.util.Pair2;

public class Zone extends BaseTarget {
    private static final String MATERIAL_SEPARATOR = ";";

    /**
     * May be empty, in which case targetAsString returns "". Copies of this zone share the same
     * list.
     */
    private final List<String> materialIds;
    /**
     * The raw value given at construction; null means no increment and reads as 0 in
     * rotationIncrement.
     */
    private final Float rotationIncrement;

    public Zone(final ZoneTempData tempData) {
        super(tempData);
        this.materialIds = tempData.materialIds;
        this.rotationIncrement = tempData.rotationIncrement;
    }

    public static Map<Long, List<PartInstance.PartTarget>> filterOverridableTargets(
        final Collection<Zone> zones,
        final Collection<PartInstance.PartTarget> availableTargets) {
        final Map<Long, List<PartInstance.PartTarget>> out = new HashMap<>();
        // With no available targets, every zone gets targets built from all of its material ids.
        if (availableTargets.isEmpty()) {
            for (Zone z : zones) {
                out.put(z.id(), PartInstance.PartTarget.from(z.materialIds));
            }
        } else {
            // Targets are keyed by their compatibility string; if two targets share a key, the
            // later one wins.
            final Map<String, PartInstance.PartTarget> currentTargets = new HashMap<>();
            for (PartInstance.PartTarget t : availableTargets) {
                currentTargets.put(t.targetForCompatibility(), t);
            }
            for (Zone z : zones) {
                final List<PartInstance.PartTarget> targets = new ArrayList<>();
                for (String zm : z.materialIds) {
                    if (currentTargets.containsKey(zm)) {
                        targets.add(currentTargets.get(zm));
                    }
                }
                // Zones matching none of the targets are left out of the map rather than mapped to
                // an empty list. For example, a zone with ids m1 and m2, given targets keyed m2
                // and m3, maps to the single m2 target.
                if (!targets.isEmpty()) {
                    out.put(z.id(), targets);
                }
            }
        }
        return out;
    }

    public static List<String> materialIdsFromString(final String str) {
        final List<String> materialIds = new ArrayList<>();
        if (str != null && !str.isEmpty()) {
            // String.split drops trailing empty pieces, so "a;b;" gives [a, b], while "a;;b" keeps
            // an empty entry in the middle. Null or "" gives a new empty list.
            Collections.addAll(materialIds, str.split(MATERIAL_SEPARATOR));
        }
        return materialIds;
    }

    public static String materialIdsToString(final List<String> materialIds) {
        // This is the inverse of materialIdsFromString for lists without empty entries: [a, b]
        // gives "a;b", which reads back as [a, b].
        return materialIds == null || materialIds.isEmpty() ?
            "" :
            Joiner.on(MATERIAL_SEPARATOR).join(materialIds);
    }

    public Zone copy() {
        final ZoneTempData tempData = new ZoneTempData();
        fillTempData(tempData);
        // The list is passed by reference, so the copy shares its material id list with this zone.
        tempData.materialIds = this.materialIds;
        tempData.rotationIncrement = this.rotationIncrement;
        final Zone zone = new Zone(tempData);
        fillExtraInformation(zone);
        return zone;
    }

    @Override
    public Pair2 getFileableInfoInternal() {
        return new Pair2("zone", id());
    }

    public Float getRotationIncrement() {return rotationIncrement; }

    public final boolean hasRotationIncrement() {
        // Uses the effective value, including any configuration override, not the raw field
        // returned by getRotationIncrement.
        return rotationIncrement(false) != 0f;
    }

    @Override
    public boolean matches(final Collection<String> materialIds) {
        // An empty collection yields false; a single id held by this zone is enough for true.
        for (String m : materialIds) {
            if (matches(m)) { return true; }
        }
        return false;
    }

    public List<String> materialIds() {
        return materialIds;
    }

    @Override
    public Modifiable.ModifiableType modifiableType() {
        return Modifiable.ModifiableType.SHADES;
    }

    @Override
    public Object rawValueOf(final BaseTargetOverride.OverrideType type) {
        // Returns the raw value without any override; other override types are resolved by
        // BaseTarget.
        if (type == BaseTargetOverride.OverrideType.ROTATION_INCREMENT) {
            return rotationIncrement;
        }
        return super.rawValueOf(type);
    }

    public final float rotationIncrement(final boolean opposite) {
        final Configuration configuration = targetedConfiguration;
        final Float rotation;
        if (configuration == null) {
            rotation = rotationIncrement;
        } else {
            // The configuration returns an Object for every override type, so this cast expects a
            // Float or null for ROTATION_INCREMENT.
            rotation = (Float) configuration
                .targetValueInternal(this, targetedAccessory, BaseTargetOverride.OverrideType.ROTATION_INCREMENT);
        }
        final float inc = rotation == null ? 0f : rotation;
        // For example, a value of 15 gives 15, or -15 with opposite set; a null value gives zero
        // either way.
        return opposite ? -inc : inc;
    }

    @Override
    public SortingOrder sortingOrder(final ItemSorting sorting) {
        return sorting.zones;
    }

    @Override
    public String targetAsString() {
        return materialIds.isEmpty() ? "" : materialIds.get(0);
    }

    @Override
    public String toString() {
        return super.toString() + " " + materialIds.toString();
    }

    public boolean matches(final String zoneMaterialId) {
        return materialIds.contains(zoneMaterialId);
    }

    public static final class ZoneTempData extends TargetTempData {
        public List<String> materialIds;
        public Float rotationIncrement;

    }
}
