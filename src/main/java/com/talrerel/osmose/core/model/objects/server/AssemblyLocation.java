/*
 * Models one attachment location for accessories as a BaseTarget of the ACCESSORIES kind. Each
 * location is keyed by an internal id string and carries an orientation, three mirroring flags,
 * tags and a few permission flags. Once setTargetedModifiables has given it a configuration and an
 * accessory, its orientation and mirroring are read relative to that accessory's parent location.
 * Each parent's values are corrected in the same way, so the correction follows the whole chain of
 * parents. Copies are built by filling a LocationTempData from this instance and passing it to the
 * constructor.
 */
package com.talrerel.osmose.core.model.objects.server;

import app.android.util.Pair2;
import com.talrerel.osmose.core.model.enums.SortingOrder;
import com.talrerel.osmose.core.model.enums.assembly.LocationOrientation;
import com.talrerel.osmose.core.model.interfaces.Modifiable;
import com.talrerel.osmose.core.model.interfaces.parts.PartInstance;
import com.talrerel.osmose.core.model.objects.runtime.ItemSorting;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import functions.Function;

public class AssemblyLocation extends BaseTarget {
    private final String zonesGuidance;
    private final String internalId;
    private final boolean removable;
    private final boolean rotatable;
    private final boolean allowParentRotation;
    private final boolean allowShadePanel;
    /**
     * Raw orientation as loaded; orientation() may swap it for its mirror image when a parent
     * location mirrors the matching axis.
     */
    private final LocationOrientation orientation;
    /**
     * Raw mirror flags; the public getters may invert each of them based on the parent location,
     * so read them through those getters.
     */
    private final boolean isMirroringXAxis;
    private final boolean isMirroringYAxis;
    private final boolean isMirroringZAxis;
    /**
     * Tag set that AssemblyMaleLocation matches against when picking compatible locations.
     */
    private final AssemblyTags tags;

    public AssemblyLocation(LocationTempData tempData) {
        // The base constructor runs first and copies the shared fields; the lines below copy only
        // the fields that locations add. The tags object is shared with tempData, not duplicated.
        super(tempData);
        this.zonesGuidance = tempData.zonesGuidance;
        this.internalId = tempData.internalId;
        this.removable = tempData.removable;
        this.rotatable = tempData.rotatable;
        this.allowParentRotation = tempData.allowParentRotation;
        this.allowShadePanel = tempData.allowShadePanel;
        this.orientation = tempData.orientation;
        this.isMirroringXAxis = tempData.isMirroringXAxis;
        this.isMirroringYAxis = tempData.isMirroringYAxis;
        this.isMirroringZAxis = tempData.isMirroringZAxis;
        this.tags = tempData.tags;
    }

    /**
     * Pairs each location with the part target whose targetForCompatibility() string equals the
     * location's internal id, keyed by the location's numeric id. Locations without a matching
     * target are left out, so an empty input gives an empty map. The overridable flag is not
     * checked here.
     */
    public static Map<Long, PartInstance.PartTarget> filterOverridableTargets(Collection<AssemblyLocation> locations, Collection<PartInstance.PartTarget> targets) {
        Map<Long, PartInstance.PartTarget> result = new HashMap<>();
        Map<String, PartInstance.PartTarget> locationsById = new HashMap<>();
        for (PartInstance.PartTarget location : targets) {
            // If two targets report the same compatibility string, the later one replaces the
            // earlier in this lookup.
            locationsById.put(location.targetForCompatibility(), location);
        }
        for (AssemblyLocation location : locations) {
            if (locationsById.containsKey(location.internalId)) {
                result.put(location.id(), locationsById.get(location.internalId));
            }
        }
        return result;
    }

    // Inverts the value when the parent location mirrors the matching axis.
    private boolean correctedMirrorValue(boolean localValue, Function hasMirror) {
        // Returns the stored value unchanged unless a configuration, an accessory and that
        // accessory's parent location are all present.
        if (this.targetedConfiguration == null) {
            return localValue;
        }
        final Accessory parentItem = this.targetedAccessory;
        if (parentItem == null) {
            return localValue;
        }
        final AssemblyLocation parentLocation = parentItem.parentLocation();
        if (parentLocation == null) {
            return localValue;
        }
        // The parent's getter applies the same correction to its own parent, so flips add up along
        // the chain. For example, a local true whose parent reports mirroring gives false, and two
        // mirroring parents in a row give back true.
        return (Boolean) hasMirror.call(parentLocation) ? !localValue : localValue;
    }

    public final boolean allowParentRotation() {
        return this.allowParentRotation;
    }

    public final boolean allowShadePanel() {
        return this.allowShadePanel;
    }

    public AssemblyLocation copy() {
        // Base fields go in through fillTempData first, then the location fields, so the new
        // instance is built by the same constructor path as a loaded one.
        LocationTempData tempData = new LocationTempData();
        this.fillTempData(tempData);
        tempData.zonesGuidance = this.zonesGuidance;
        tempData.internalId = this.internalId;
        tempData.removable = this.removable;
        tempData.rotatable = this.rotatable;
        tempData.allowParentRotation = this.allowParentRotation;
        tempData.allowShadePanel = this.allowShadePanel;
        tempData.orientation = this.orientation;
        tempData.isMirroringXAxis = this.isMirroringXAxis;
        tempData.isMirroringYAxis = this.isMirroringYAxis;
        tempData.isMirroringZAxis = this.isMirroringZAxis;
        tempData.tags = this.tags;
        AssemblyLocation copy = new AssemblyLocation(tempData);
        // Carries over the documents-filled flag and the photo. The targeted configuration and
        // accessory are not copied, so the copy reports its raw, uncorrected values until it is
        // targeted again.
        this.fillExtraInformation(copy);
        return copy;
    }

    @Override
    public Pair2 getFileableInfoInternal() {
        // The result is cached by BaseTarget.getFileableInfo, so this runs at most once per
        // instance while it returns non-null.
        return new Pair2("accessorization::location", this.id());
    }

    public final String internalId() {
        return this.internalId;
    }

    public final boolean isMirroringXAxis() {
        // The callback calls the parent's own corrected getter, not its raw field, which is what
        // lets the correction walk up the chain of parents.
        return correctedMirrorValue(this.isMirroringXAxis, new Function() {
            @Override
            public Object call(Object location) {
                return ((AssemblyLocation) location).isMirroringXAxis();
            }
        });
    }

    public final boolean isMirroringYAxis() {
        return correctedMirrorValue(this.isMirroringYAxis, new Function() {
            @Override
            public Object call(Object location) {
                return ((AssemblyLocation) location).isMirroringYAxis();
            }
        });
    }

    public final boolean isMirroringZAxis() {
        return correctedMirrorValue(this.isMirroringZAxis, new Function() {
            @Override
            public Object call(Object location) {
                return ((AssemblyLocation) location).isMirroringZAxis();
            }
        });
    }

    /**
     * A configuration that is set but not modular makes every location non-modular. With no
     * accessory given, the location counts as modular only when its corrected orientation is
     * known. Otherwise the answer comes from the accessory's isModular(true).
     */
    public final boolean isModularLocation(Accessory accessoryEnforcement) {
        if (this.targetedConfiguration != null && !this.targetedConfiguration.isModular()) {
            return false;
        }
        if (accessoryEnforcement == null) {
            return orientation() != LocationOrientation.UNKNOWN;
        } else {
            return accessoryEnforcement.isModular(true);
        }
    }

    @Override
    public final boolean isRemovable() {
        return this.removable;
    }

    public final boolean isRotatable() {
        return this.rotatable;
    }

    @Override
    public boolean matches(Collection<String> keywords) {
        // Exact, case-sensitive match of the internal id against the keyword list; no other field
        // is compared.
        return keywords.contains(this.internalId);
    }

    @Override
    public Modifiable.ModifiableType modifiableType() {
        return Modifiable.ModifiableType.ACCESSORIES;
    }

    public final LocationOrientation orientation() {
        // The same three fallbacks as correctedMirrorValue apply: no configuration, no accessory
        // or no parent location returns the stored orientation as is.
        if (this.targetedConfiguration == null) {
            return this.orientation;
        }
        final Accessory parentItem = this.targetedAccessory;
        if (parentItem == null) {
            return this.orientation;
        }
        final AssemblyLocation parentLocation = parentItem.parentLocation();
        if (parentLocation == null) {
            return this.orientation;
        }
        // X mirroring swaps LEFT and RIGHT, Y mirroring swaps TOP and BOTTOM, and Z mirroring
        // swaps BACK and FRONT. For example, a stored LEFT under a parent whose isMirroringXAxis()
        // is true yields RIGHT.
        switch (this.orientation) {
            case LEFT:
                if (parentLocation.isMirroringXAxis()) {
                    return LocationOrientation.RIGHT;
                }
                return LocationOrientation.LEFT;
            case RIGHT:
                if (parentLocation.isMirroringXAxis()) {
                    return LocationOrientation.LEFT;
                }
                return LocationOrientation.RIGHT;
            case TOP:
                if (parentLocation.isMirroringYAxis()) {
                    return LocationOrientation.BOTTOM;
                }
                return LocationOrientation.TOP;
            case BOTTOM:
                if (parentLocation.isMirroringYAxis()) {
                    return LocationOrientation.TOP;
                }
                return LocationOrientation.BOTTOM;
            // START is never flipped, whatever the parent mirrors.
            case START:
                return LocationOrientation.START;
            case BACK:
                if (parentLocation.isMirroringZAxis()) {
                    return LocationOrientation.FRONT;
                }
                return LocationOrientation.BACK;
            case FRONT:
                if (parentLocation.isMirroringZAxis()) {
                    return LocationOrientation.BACK;
                }
                return LocationOrientation.FRONT;
        }
        // Reached only when a parent location exists and the stored orientation matches no case
        // above, such as UNKNOWN itself.
        return LocationOrientation.UNKNOWN;
    }

    @Override
    public Object rawValueOf(BaseTargetOverride.OverrideType type) {
        // Locations answer null for a rotation increment instead of reaching the base switch,
        // which throws IllegalArgumentException for any type it does not list.
        if (type == BaseTargetOverride.OverrideType.ROTATION_INCREMENT) {
            return null;
        }
        return super.rawValueOf(type);
    }

    @Override
    public SortingOrder sortingOrder(ItemSorting sorting) {
        return sorting.assemblyLocations;
    }

    public final AssemblyTags tags() {
        return this.tags;
    }

    @Override
    public String targetAsString() {
        return this.internalId;
    }

    @Override
    public String toString() {
        return super.toString() + " Internal id : " + this.internalId;
    }

    public final String zonesGuidance() {
        return this.zonesGuidance;
    }

    /**
     * Mutable holder that the constructor reads; copy() fills one from an existing instance.
     */
    public static final class LocationTempData extends TargetTempData {
        public String zonesGuidance;
        public String internalId;
        public boolean removable;
        public boolean rotatable;
        public boolean allowParentRotation;
        public boolean allowShadePanel;
        public LocationOrientation orientation;
        public boolean isMirroringXAxis;
        public boolean isMirroringYAxis;
        public boolean isMirroringZAxis;
        public AssemblyTags tags;
    }
}
