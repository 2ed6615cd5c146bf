/*
 * Server-side model of an accessory part, built from an AccessoryTempData. It holds fixed catalog
 * attributes (descriptions, flags, dimensions, starting prices) plus mutable state: assembly
 * locations and shade zones keyed by id, male locations, target overrides, a transformation and a
 * construction-ready flag. In the target accessors, ACCESSORIES maps to the locations map and
 * SHADES to the zones map. Male locations drive the search for where this accessory can attach.
 * linkTo binds each stored target to the configuration and this accessory, and copy rebuilds the
 * temp data and re-saves copied targets into the new instance.
 */
package com.talrerel.osmose.core.model.objects.server;

import app.android.util.CollectionUtils;
import app.android.util.Pair2;
import app.geometry.PositionRotation;
import app.geometry.Rotation;
import app.geometry.Vec3;

import com.google.common.collect.Lists;
import com.talrerel.osmose.core.model.application.Model;
import com.talrerel.osmose.core.model.configuration.ModelConfiguration;
import com.talrerel.osmose.core.model.enums.Dimension;
import com.talrerel.osmose.core.model.enums.SortingOrder;
import com.talrerel.osmose.core.model.enums.accessories.AccessoryMirrorAxis;
import com.talrerel.osmose.core.model.enums.catalog.MeasurementSystem;
import com.talrerel.osmose.core.model.enums.enums_3d.ConfigurationPartType;
import com.talrerel.osmose.core.model.enums.references.ReferencesMode;
import com.talrerel.osmose.core.model.enums.shades.ShadeOpacityStyle;
import com.talrerel.osmose.core.model.enums.shades.ShadeRotationStyle;
import com.talrerel.osmose.core.model.interfaces.Modifiable;
import com.talrerel.osmose.core.model.interfaces.Taggable;
import com.talrerel.osmose.core.model.interfaces.TargetOverrider;
import com.talrerel.osmose.core.model.interfaces.Weightable;
import com.talrerel.osmose.core.model.interfaces.parts.PartInstance;
import com.talrerel.osmose.core.model.objects.runtime.Configuration;
import com.talrerel.osmose.core.model.objects.runtime.ItemSorting;
import com.talrerel.osmose.core.model.objects.runtime.configuration.ModuleManager;
import com.talrerel.osmose.core.model.objects.server.parts.categories.AccessoryCategory;
import com.talrerel.osmose.core.model.objects.server.types.ServerProductType;
import com.talrerel.osmose.core.model.utils.StresslessTextsUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import furniture.model.ProductType;

public class Accessory extends BasePart<Accessory, AccessoryCategory>
implements Modifiable, TargetOverrider, Weightable {

    /**
     * Targets of type ACCESSORIES keyed by target id; filled by saveTarget and returned live by
     * targets and allTargets, so callers see later changes.
     */
    private final Map<Long, AssemblyLocation> locations = new HashMap<>();
    /**
     * Targets of type SHADES keyed by target id; same handling as locations, read by zones() and
     * emptyZones.
     */
    private final Map<Long, Zone> zones = new HashMap<>();
    /**
     * Returned as-is by targetOverrides(), so callers change this map directly; copy puts the same
     * entries into the new accessory.
     */
    private final Map<Pair2, BaseTargetOverride> targetOverrides = new HashMap<>();
    /**
     * Consulted in list order by allCompatibleLocations and bestCompatibleLocations; the list is
     * returned live by getMaleLocations, and copy adds the same element objects to the new
     * accessory.
     */
    private final List<AssemblyMaleLocation> maleLocations = new ArrayList<>();
    private final ModuleManager moduleManager = new ModuleManager(this);

    /**
     * Changed in place by setTransformations instead of being replaced, so a reference obtained
     * from transformations() keeps reflecting later updates.
     */
    private final PositionRotation transformations = new PositionRotation(new Vec3(), new Rotation());
    /**
     * Set by setConstructionDataReady and never reset in this class; copy carries it over.
     */
    private boolean isConstructionDataReady;

    public final String commercialDescription;
    public final String technicalDescription;
    public final String productAdvantages;
    /**
     * Raw catalog flag; isModular(boolean) also weighs the current configuration before answering.
     */
    private final boolean isModular;
    public final boolean isEmpty;
    public final boolean isIncludedInDimensions;
    public final boolean extendClickableArea;
    public final boolean isSelectable;
    private final ProductType typeFromClassifier;
    private final BigDecimal surface;
    private final BigDecimal weight;
    private final ShadeOpacityStyle shadeOpacityStyle;
    private final ShadeRotationStyle shadeRotationStyle;
    private final VolumeCheckerData volumeCheckerData;
    private final boolean hasIncrementalAnchorId;
    private final BigDecimal x;
    private final BigDecimal y;
    private final BigDecimal z;
    private final BigDecimal startingPrice;
    private final BigDecimal startingEcomobilier;
    private final BigDecimal startingEcotax;
    private final BigDecimal startingPromoPrice;

    /**
     * Not set by the constructor; assigned through setType and combined with typeFromClassifier in
     * productType().
     */
    private ServerProductType type;

    /**
     * Copies each field from the temp data and builds the volume-checker data from its temp
     * counterpart; targets, male locations and overrides start empty and are filled afterwards.
     */
    public Accessory(final AccessoryTempData tempData) {
        super(tempData);
        commercialDescription = tempData.commercialDescription;
        technicalDescription = tempData.technicalDescription;
        productAdvantages = tempData.productAdvantages;
        isModular = tempData.isModular;
        isEmpty = tempData.isEmpty;
        isIncludedInDimensions = tempData.isIncludedInDimensions;
        extendClickableArea = tempData.extendClickableArea;
        isSelectable = tempData.isSelectable;
        typeFromClassifier = tempData.typeFromClassifier;
        surface = tempData.surface;
        weight = tempData.weight;
        shadeOpacityStyle = tempData.shadeOpacityStyle;
        shadeRotationStyle = tempData.shadeRotationStyle;
        volumeCheckerData = new VolumeCheckerData(tempData.volumeCheckerTempData);
        hasIncrementalAnchorId = tempData.hasIncrementalAnchorId;
        x = tempData.x;
        y = tempData.y;
        z = tempData.z;
        startingPrice = tempData.startingPrice;
        startingEcomobilier = tempData.startingEcomobilier;
        startingEcotax = tempData.startingEcotax;
        startingPromoPrice = tempData.startingPromoPrice;
    }

    public final List<AssemblyLocation> allCompatibleLocations(
        final Collection<AssemblyLocation> availableOrNull
    ) {
        // Concatenates each male location's compatible locations in male-location order; a
        // location offered by two males appears twice, and the capacity of 2 is only a sizing
        // hint.
        final List<AssemblyLocation> result = Lists.newArrayListWithCapacity(2);
        for (final AssemblyMaleLocation maleLocation : maleLocations) {
            result.addAll(maleLocation.allCompatibleLocations(availableOrNull));
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends BaseTarget> Collection<T> allTargets(
        final ModifiableType type
    ) {
        // The casts are unchecked: T must be AssemblyLocation for ACCESSORIES and Zone for SHADES,
        // or a ClassCastException shows up where elements are used.
        switch (type) {
            case ACCESSORIES:
                return (Collection<T>) locations.values();
            case SHADES:
                return (Collection<T>) zones.values();
            default:
                return Collections.emptyList();
        }
    }

    public final AssemblyLocation bestCompatibleLocation(
        final Collection<AssemblyLocation> availableOrNull,
        final AssemblyLocation parentOrNull,
        final boolean sameDimensionConstraint
    ) {
        // Returns the head of the ranked list, or null when no male location yields a candidate.
        final List<AssemblyLocation> best = bestCompatibleLocations(availableOrNull, parentOrNull, sameDimensionConstraint);
        if (best.isEmpty()) {
            return null;
        }
        return best.get(0);
    }

    public final List<AssemblyLocation> bestCompatibleLocations(
        final Collection<AssemblyLocation> availableOrNull,
        final AssemblyLocation parentOrNull,
        final boolean sameDimensionConstraint
    ) {
        List<AssemblyLocation> result = new ArrayList<>();
        // Tracks the highest level seen so far. Example: males scoring 0.5, 0.8 and 0.8 leave the
        // union of both 0.8 lists with bestLevel 0.8.
        double bestLevel = 0;
        for (final AssemblyMaleLocation maleLocation : maleLocations) {
            final Pair2<List<AssemblyLocation>, Double> bestInMale = maleLocation.bestCompatibleLocations(availableOrNull, parentOrNull);
            if (bestInMale.first.isEmpty()) { continue; }
            // Male locations with no candidates are skipped above, so a level is only considered
            // when it brings locations.
            if (result.isEmpty() || bestInMale.second >= bestLevel) {
                // Double.compare detects an exact tie, which merges lists; a strictly higher
                // level, or the first non-empty list, replaces both result and bestLevel.
                if (Double.compare(bestInMale.second, bestLevel) == 0) {
                    result.addAll(bestInMale.first);
                } else {
                    result = bestInMale.first;
                    bestLevel = bestInMale.second;
                }
            }
        }
        // Without the flag, only perfect matches are kept
        if (!sameDimensionConstraint && Double.compare(bestLevel, 1.0) != 0) {
            // With bestLevel 0.8 from the example above and the flag off, every candidate is
            // dropped and the caller gets an empty list.
            result.clear();
        }
        return result;
    }

    /**
     * An accessory can be set as default for a location if :
     * - It's not modular or modular accessories are allowed;
     * - There is no accessory in the location.
     *
     * @param modulesDisabled true if we ignore modular accessories even if they
     *                        are allowed at the moment;
     * @param locationId      location's ID where we want to put the accessory by
     *                        default.
     * @return true if it can be used as default, in given parameters.
     */
    public final boolean canBeUsedAsDefaultOnLocation(final boolean modulesDisabled, final long locationId) {
        // isModular() here depends on the current configuration; the second test looks up
        // locationId among the keys of this accessory's own location map.
        return !(modulesDisabled && isModular())
            && !targets(ModifiableType.ACCESSORIES)
                    .containsKey(locationId);
    }

    @Override
    public Long containerId(final ModifiableType type) {
        // Without a configuration there is no furniture to ask, so null is returned whatever the
        // type.
        if (configuration() == null) {
            return null;
        }
        switch (type) {
            case ACCESSORIES:
                return configuration().furniture().assemblyId();
            case SHADES:
                return configuration().furniture().dressingId();
            default:
                return null;
        }
    }

    public final Collection<Zone> emptyZones(final Configuration configuration) {
        // Starts from every zone keyed by id, then removes each zone targeted by a shade whose
        // parent is this accessory. Example: zones 1, 2, 3 with one shade on zone 2 leaves zones 1
        // and 3.
        final Map<Long, Zone> result = new HashMap<>();
        for (final Zone zone : zones()) {
            result.put(zone.id(), zone);
        }
        // Shades are looked up by this accessory's relationship id, the same value idAsParent
        // returns.
        for (final Shade shade : configuration.shadesOnParent(relationship().id())) {
            result.remove(shade.relationship().compatibility().targetId);
        }
        return result.values();
    }

    @Override
    public <T extends BaseTarget> Collection<T> filteredTargets(
        final ModifiableType type, final String... compatibilityTypePrefixes
    ) {
        // Same type-to-map routing as allTargets, but the prefix filtering is delegated to
        // BaseTarget.targets.
        switch (type) {
            case ACCESSORIES:
                return BaseTarget.targets(locations, compatibilityTypePrefixes);
            case SHADES:
                return BaseTarget.targets(zones, compatibilityTypePrefixes);
            default:
                return Collections.emptyList();
        }
    }

    public BigDecimal getDimension(final Dimension dim) {
        // Uses the catalog's measurement system as the target unit; see getDimension(Dimension,
        // MeasurementSystem) for the zero fallback.
        return getDimension(dim, catalog().measurementSystem(true));
    }

    @Override
    public Pair2 getFileableInfoInternal() {
        return new Pair2<>("accessory", id());
    }

    public final List<AssemblyMaleLocation> getMaleLocations() {
        return maleLocations;
    }

    public final ServerProductType getType() {
        return type;
    }

    public boolean hasIncrementalAnchorId() {
        return hasIncrementalAnchorId;
    }

    public boolean hasShades() {
        // Asks for overridable zones with no prefix filter, so any overridable zone counts.
        return !overridableTargets(ModifiableType.SHADES).isEmpty();
    }

    @Override
    public long idAsParent() {
        return relationship().id();
    }

    @Override
    public boolean isConstructionDataReady() {
        return isConstructionDataReady;
    }

    @Override
    public boolean isDisplayedInRecapIfNotOverridable() {
        return ModelConfiguration.areNonConfigurableAccessoriesDisplayedInRecap;
    }

    @Override
    public boolean isDisplayedInRecapInternal() {
        return ModelConfiguration.areAccessoriesDisplayedInRecap;
    }

    @Override
    public boolean isMirrored(final AccessoryMirrorAxis... axes) {
        // Mirroring is read from the location this accessory hangs on; with no parent there is
        // nothing to mirror.
        final AssemblyLocation parentLocation = parentLocation();
        if (parentLocation == null) {
            return false;
        }
        // Returns true as soon as any requested axis is mirrored by the parent; with no axes
        // passed the loop ends and false is returned.
        for (final AccessoryMirrorAxis mirror : axes) {
            switch (mirror) {
                case MIRROR_X:
                    if (parentLocation.isMirroringXAxis()) {
                        return true;
                    }
                    break;
                case MIRROR_Y:
                    if (parentLocation.isMirroringYAxis()) {
                        return true;
                    }
                    break;
                case MIRROR_Z:
                    if (parentLocation.isMirroringZAxis()) {
                        return true;
                    }
                    break;
                default:
                    throw new IllegalArgumentException("Unknwon mirror type " + mirror);
            }
        }
        return false;
    }

    @Override
    public boolean isModular() {
        // Passes false, so a catalog-modular accessory also needs the current configuration to be
        // modular or absent.
        return isModular(false);
    }

    @Override
    public boolean isPhotoMirrorNeeded() {
        final AssemblyLocation parentLocation = parentLocation();
        // Only X-axis mirroring of the parent location calls for a mirrored photo.
        return parentLocation != null && parentLocation.isMirroringXAxis();
    }

    @Override
    public long level() {
        return relationship().location().level;
    }

    @Override
    public void linkTo(final Configuration configuration) {
        // The base call runs first so that configuration() already returns the new configuration
        // when each location and zone is bound below.
        super.linkTo(configuration);
        for (final AssemblyLocation location : locations.values()) {
            location.setTargetedModifiables(configuration(), this);
        }
        for (final Zone zone : zones.values()) {
            zone.setTargetedModifiables(configuration(), this);
        }
    }

    @Override
    public ModifiableType modifiableType() {
        return ModifiableType.ACCESSORIES;
    }

    @Override
    public ModuleManager moduleManager() {
        return moduleManager;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends BaseTarget> Collection<T> overridableTargets(
        final ModifiableType type, final String... compatibilityTypePrefixes
    ) {
        switch (type) {
            case ACCESSORIES:
                return BaseTarget.overridableTargets(locations, compatibilityTypePrefixes);
            case SHADES:
                return BaseTarget.overridableTargets(zones, compatibilityTypePrefixes);
            default:
                return Collections.emptyList();
        }
    }

    @Override
    public AssemblyLocation parentLocation() {
        return (AssemblyLocation) parentTarget();
    }

    @Override
    public void parentLocationChain(final Set<Pair2> chain) {
        final AssemblyLocation parentLocation = parentLocation();
        if (parentLocation != null) {
            // Records this accessory's parent location under the parent id from its relationship.
            chain.add(new Pair2<>(relationship().location().parentId, parentLocation));
        }
        final Modifiable parentModifiable = parentModifiable();
        if (parentModifiable != null) {
            // Recursion climbs parent modifiables until one has no parent, adding one entry per
            // level that has a parent location.
            parentModifiable.parentLocationChain(chain);
        }
    }

    @Override
    public ConfigurationPartType partType() {
        return ConfigurationPartType.accessory;
    }

    public final ProductType productType() {
        // Combines the explicitly set type with the classifier type; type may still be null if
        // setType was never called.
        return ServerProductType.getProductType(type, typeFromClassifier);
    }

    public final Long productTypeId() {
        return typeId;
    }

    @Override
    public String reference() {
        // In STRESSLESS references mode, an accessory without a reference pattern takes its
        // reference from StresslessTextsUtils; a null result from there, or any other mode, falls
        // back to the base reference.
        if (Model.instance().referencesMode() == ReferencesMode.STRESSLESS && !hasReferencePattern()) {
            final String refFromSkuOrNull = StresslessTextsUtils.stresslessReference(this);
            if (refFromSkuOrNull != null) {
                return refFromSkuOrNull;
            }
        }
        return super.reference();
    }

    @Override
    public void saveTarget(
        final ModifiableType type, final BaseTarget target, final boolean isPartialUpdate
    ) {
        switch (type) {
            case ACCESSORIES:
                AssemblyLocation location = (AssemblyLocation) target;
                // On a partial update the map stores the result of copy() instead of the passed
                // object; copy() on this class relies on this path when re-saving targets.
                if (isPartialUpdate) {
                    location = location.copy();
                }
                locations.put(target.id(), location);
                // Binds the stored target to whatever configuration() currently is; linkTo later
                // rebinds every target to the configuration it receives.
                location.setTargetedModifiables(configuration(), this);
                break;
            case SHADES:
                Zone zone = (Zone) target;
                if (isPartialUpdate) {
                    zone = zone.copy();
                }
                zones.put(target.id(), zone);
                zone.setTargetedModifiables(configuration(), this);
                break;
            // Only ACCESSORIES and SHADES can be saved; any other type throws instead of being
            // dropped silently.
            default:
                throw new IllegalArgumentException("Unsupported modifiable type : " + type);
        }
    }

    @Override
    public void setConstructionDataReady() {
        isConstructionDataReady = true;
    }

    public final void setTransformations(final PositionRotation newTransformations) {
        transformations.set(newTransformations);
    }

    public final void setType(final ServerProductType type) {
        this.type = type;
    }

    @Override
    public ShadeOpacityStyle shadeOpacityStyle() {
        return shadeOpacityStyle;
    }

    @Override
    public ShadeRotationStyle shadeRotationStyle() {
        return shadeRotationStyle;
    }

    @Override
    public SortingOrder sortingOrder(final ItemSorting sorting) {
        return sorting.accessories;
    }

    @Override
    public BigDecimal startingEcomobilier() {
        // The starting price getters read a null catalog value as zero; the temp data leaves these
        // four fields null unless set.
        return startingEcomobilier == null ? BigDecimal.ZERO : startingEcomobilier;
    }

    @Override
    public BigDecimal startingEcotax() {
        return startingEcotax == null ? BigDecimal.ZERO : startingEcotax;
    }

    @Override
    public BigDecimal startingPrice() {
        return startingPrice == null ? BigDecimal.ZERO : startingPrice;
    }

    @Override
    public BigDecimal startingPromoPrice() {
        return startingPromoPrice == null ? BigDecimal.ZERO : startingPromoPrice;
    }

    @Override
    public BigDecimal surface() {
        return surface;
    }

    @Override
    public Taggable.TaggableType taggableType() {
        return Taggable.TaggableType.ACCESSORY;
    }

    @Override
    public String targetOverrideType() {
        return "accessory";
    }

    @Override
    public Map<Pair2, BaseTargetOverride> targetOverrides() {
        return targetOverrides;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends BaseTarget> Map<Long, T> targets(final ModifiableType type) {
        switch (type) {
            case ACCESSORIES:
                return (Map<Long, T>) locations;
            case SHADES:
                return (Map<Long, T>) zones;
            default:
                return Collections.emptyMap();
        }
    }

    @Override
    public int compareRuntimeInfo(final BasePart<?, ?> o) {
        // Always 0, so runtime info never separates two accessories in this comparison.
        return 0;
    }

    public final Accessory copy(final PartInstance instance) {
        final AccessoryTempData tempData = new AccessoryTempData();
        // Base fields come from this part with the given part instance; the lines below copy the
        // accessory-specific fields one by one, mirroring the constructor.
        fillTempData(tempData, instance);
        tempData.commercialDescription = commercialDescription;
        tempData.technicalDescription = technicalDescription;
        tempData.productAdvantages = productAdvantages;
        tempData.isModular = isModular;
        tempData.isEmpty = isEmpty;
        tempData.isIncludedInDimensions = isIncludedInDimensions;
        tempData.extendClickableArea = extendClickableArea;
        tempData.isSelectable = isSelectable;
        tempData.typeFromClassifier = typeFromClassifier;
        tempData.surface = surface;
        tempData.weight = weight;
        tempData.shadeOpacityStyle = shadeOpacityStyle;
        tempData.shadeRotationStyle = shadeRotationStyle;
        // Volume-checker data is merged into the fresh temp object, whose field is final, rather
        // than assigned.
        tempData.volumeCheckerTempData.mergeWith(volumeCheckerData);
        tempData.hasIncrementalAnchorId = hasIncrementalAnchorId;
        tempData.x = x;
        tempData.y = y;
        tempData.z = z;
        tempData.startingPrice = startingPrice;
        tempData.startingEcomobilier = startingEcomobilier;
        tempData.startingEcotax = startingEcotax;
        tempData.startingPromoPrice = startingPromoPrice;
        // The new accessory starts with empty targets, male locations and overrides; everything
        // after this line fills its mutable state.
        final Accessory result = new Accessory(tempData);
        copyExtraInfoIn(result);
        // The transformation values are set into the new accessory's own PositionRotation, so
        // later changes to either do not touch the other.
        result.setTransformations(transformations);
        for (final AssemblyLocation location : locations.values()) {
            // Saved with isPartialUpdate true, so the new accessory stores copy() results rather
            // than this accessory's target objects.
            result.saveTarget(ModifiableType.ACCESSORIES, location, true);
        }
        for (final Zone zone : zones.values()) {
            result.saveTarget(ModifiableType.SHADES, zone, true);
        }
        result.type = type;
        result.maleLocations.addAll(maleLocations);
        result.targetOverrides.putAll(targetOverrides);
        result.isConstructionDataReady = isConstructionDataReady;
        return result;
    }

    public BigDecimal getDimension(final Dimension dim, final MeasurementSystem to) {
        final BigDecimal dimension;
        switch (dim) {
            case X:
                dimension = x;
                break;
            case Y:
                dimension = y;
                break;
            case Z:
                dimension = z;
                break;
            default:
                throw new IllegalArgumentException("Dimension " + dim + " is not available on " + this);
        }
        // A null conversion result becomes zero, so a normal return is never null; a dimension
        // other than X, Y or Z has already thrown.
        final BigDecimal converted = MeasurementSystem.convertDimension(catalog(), dimension, to);
        return converted == null ? BigDecimal.ZERO : converted;
    }

    public boolean isModular(final boolean considerServerOutOfConfiguration) {
        // Worked cases: catalog flag false gives false; flag true with
        // considerServerOutOfConfiguration gives true; otherwise true when unlinked or when the
        // configuration is modular.
        if (!isModular) {
            return false;
        }
        if (considerServerOutOfConfiguration) {
            return true;
        }
        final Configuration configuration = configuration();
        return configuration == null || configuration.isModular();
    }

    public final PositionRotation transformations() {
        return transformations;
    }

    public final VolumeCheckerData volumeCheckerData() {
        return volumeCheckerData;
    }

    @Override
    public BigDecimal weight() {
        return weight;
    }

    @Override
    public Collection<Zone> zones() {
        // Live view of the zones map through the SHADES case of allTargets.
        return allTargets(ModifiableType.SHADES);
    }

    @Override
    public final Accessory copy() {
        // Keeps the current relationship as the part instance; copyWithoutRuntimeInfo goes through
        // the same copy with a caller-given instance.
        return copy(relationship());
    }

    @Override
    public Accessory copyWithoutRuntimeInfo(final PartInstance locationInInstance) {
        return copy(locationInInstance);
    }

    public static class Comparator implements java.util.Comparator<Accessory> {
        @Override
        public int compare(final Accessory stateful, final Accessory other) {
            // Orders by relationship location level, ascending; accessories on the same level
            // compare as equal whatever else differs.
            return CollectionUtils.compareLongs(stateful.relationship().location().level, other.relationship().location().level);
        }
    }

    /**
     * Mutable holder filled before construction. Defaults: surface and x, y, z ZERO, both shade
     * styles DEACTIVATED, classifier type DEFAULT; weight and the starting prices stay null unless
     * set.
     */
    public static class AccessoryTempData extends PartTempData {
        public String commercialDescription;
        public String technicalDescription;
        public String productAdvantages;
        public boolean isModular;
        public boolean isEmpty;
        public boolean isIncludedInDimensions;
        public boolean extendClickableArea;
        public boolean isSelectable;
        public BigDecimal surface = BigDecimal.ZERO;
        public BigDecimal weight;
        public ShadeOpacityStyle shadeOpacityStyle = ShadeOpacityStyle.DEACTIVATED;
        public ShadeRotationStyle shadeRotationStyle = ShadeRotationStyle.DEACTIVATED;
        public final VolumeCheckerData.VolumeCheckerDataTempData volumeCheckerTempData = new VolumeCheckerData.VolumeCheckerDataTempData();
        public ProductType typeFromClassifier = ProductType.DEFAULT;
        public boolean hasIncrementalAnchorId;
        public BigDecimal x = BigDecimal.ZERO;
        public BigDecimal y = BigDecimal.ZERO;
        public BigDecimal z = BigDecimal.ZERO;
        public BigDecimal startingPrice;
        public BigDecimal startingEcomobilier;
        public BigDecimal startingEcotax;
        public BigDecimal startingPromoPrice;
    }

}
