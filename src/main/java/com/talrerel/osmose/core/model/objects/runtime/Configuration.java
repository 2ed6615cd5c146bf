/*
 * Holds the runtime state of one furniture configuration: the furniture, its structure, an
 * optional predefined-project origin, parametric data, and the accessories and shades placed on
 * it, with per-instance display states and two theme instances. Accessories are indexed three ways
 * (by PartInstance, by instance id, by parent instance id) and shades two ways; the add and remove
 * paths keep these indexes, currentOptionables, module invalidation, price notifications and the
 * listener in step. Parts normally enter through storeDisplayedPart, which first removes whatever
 * occupies the target slot, and leave through removePart. A structure must be set before
 * accessories or shades are stored, because those paths call the structure's module manager. copy
 * and copyIn rebuild a separate configuration by clearing the target and re-adding copies of every
 * part.
 */
package com.talrerel.osmose.core.model.objects.runtime;

import functions.Function;

import app.geometry.PositionRotation;
import app.geometry.Rotation;
import app.geometry.Vec3;

import com.google.common.collect.Sets;
import com.talrerel.osmose.core.model.application.Model;
import com.talrerel.osmose.core.model.configuration.ModelConfiguration;
import com.talrerel.osmose.core.model.enums.enums_3d.ConfigurationPartType;
import com.talrerel.osmose.core.model.enums.furniture.DimensionsMode;
import com.talrerel.osmose.core.model.enums.prices.PriceDisplayMode;
import com.talrerel.osmose.core.model.enums.prices.PromoPriceEnabling;
import com.talrerel.osmose.core.model.enums.prices.TaxMode;
import com.talrerel.osmose.core.model.enums.prices.UserPriceChoice;
import com.talrerel.osmose.core.model.enums.references.ReferencesMode;
import com.talrerel.osmose.core.model.interfaces.Modifiable;
import com.talrerel.osmose.core.model.interfaces.Optionable;
import com.talrerel.osmose.core.model.interfaces.Priceable;
import com.talrerel.osmose.core.model.interfaces.TargetOverrider;
import com.talrerel.osmose.core.model.interfaces.Weightable;
import com.talrerel.osmose.core.model.interfaces.parts.ConfigurationListener;
import com.talrerel.osmose.core.model.interfaces.parts.PartInstance;
import com.talrerel.osmose.core.model.objects.runtime.configuration.ConfigurationTargets;
import com.talrerel.osmose.core.model.objects.runtime.configuration.ModuleManager;
import com.talrerel.osmose.core.model.objects.runtime.configurationconverter.ConfigurationConverter;
import com.talrerel.osmose.core.model.objects.runtime.options.OptionManager;
import com.talrerel.osmose.core.model.objects.runtime.price.ConfigurationPrices;
import com.talrerel.osmose.core.model.objects.server.Accessory;
import com.talrerel.osmose.core.model.objects.server.BasePart;
import com.talrerel.osmose.core.model.objects.server.BaseTarget;
import com.talrerel.osmose.core.model.objects.server.BaseTargetOverride;
import com.talrerel.osmose.core.model.objects.server.Catalog;
import com.talrerel.osmose.core.model.objects.server.FCollection;
import com.talrerel.osmose.core.model.objects.server.Furniture;
import com.talrerel.osmose.core.model.objects.server.PredefinedProject;
import com.talrerel.osmose.core.model.objects.server.Shade;
import com.talrerel.osmose.core.model.objects.server.Structure;
import com.talrerel.osmose.core.model.utils.StresslessTextsUtils;
import com.talrerel.osmose.core.model.utils.WeightUtils;

import app.loader.PriceGetter;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import app.android.util.CollectionUtils;
import app.android.util.Pair2;

/**
 * runtime configuration object
 */
public class Configuration implements Serializable, Comparable<Configuration>, Priceable, Weightable {
    /**
     * Sentinel used for both id and instanceId; clearState writes it back into both fields, and
     * getId reports it for a configuration that has not been persisted.
     */
    public static final long UNSAVED = -1;

    /* === METADATA === */

    private long id = UNSAVED;
    /**
     * Public flag carried over as is by copyIn; nothing else in this class reads or resets it.
     */
    public boolean wasCreatedFromConfigurationId;
    /**
     * Defaults to the moment of construction. It is the primary sort key in compareTo and is part
     * of equals and hashCode, but isSimilarTo ignores it.
     */
    private Date creation_date = new Date();
    /**
     * Copied by copyIn and reset to null by clearAll.
     */
    public String exportName;

    // ================================================================================
    //  STATE
    // ================================================================================

    private long instanceId = -1;
    /**
     * The field is final, so its object identity never changes. setTransformations writes into it
     * through set, and clearState swaps its position and rotation for new default-constructed
     * objects. Anyone holding the reference returned by transformations() therefore sees later
     * changes.
     */
    private final PositionRotation furnitureTransformations = new PositionRotation(new Vec3(), new Rotation());

    /**
     * Changed only through setFurniture, clearAll and copyIn, which keep it linked to this
     * configuration and present in currentOptionables. It drives catalog(), isModular(),
     * hasPromoPrice() and the furniture-level target overrides.
     */
    private Furniture furniture;
    /**
     * Public and assigned directly. When set, it takes precedence over furniture for collection,
     * photos, name, externalName and furniture(true). clearAll unlinks it and nulls it.
     */
    public Furniture predefinedProjectOrigin;
    /**
     * Root modifiable of the configuration. addAccessory, addShade and removeAccessory dereference
     * it to invalidate its module, so it must be non-null whenever parts are stored or removed.
     */
    private Structure structure;
    private PredefinedProject predefinedProject;
    /**
     * Shared by reference between a configuration and its copies (see copyIn). It is compared in
     * isSimilarTo and hashed in hashCode.
     */
    private ParametricInformation parametricInformation;
    /**
     * Primary accessory index, keyed by each accessory's relationship (its PartInstance). It holds
     * at most one accessory per relationship, and storeDisplayedPart relies on this.
     */
    private final Map<PartInstance, Accessory> accessories = new ConcurrentHashMap<>();
    /**
     * Second accessory index, keyed by relationship().id(). cleanAnchorConfiguration uses it to
     * resolve the accessory to delete.
     */
    private final Map<Long, Accessory> accessoriesByInstanceId = new ConcurrentHashMap<>();
    /**
     * Third accessory index, grouping accessories by location().parentId. The lists are plain
     * ArrayLists, created on first add and removed from the map once they become empty.
     */
    private final Map<Long, List<Accessory>> accessoriesByParentInstanceId = new ConcurrentHashMap<>();
    /**
     * One shade per PartInstance slot. storeDisplayedPart looks up this map to find and replace
     * the shade already on the slot.
     */
    private final Map<PartInstance, Shade> shades = new ConcurrentHashMap<>();
    /**
     * Shades grouped by location().parentId. As with accessories, each list is created on first
     * add and dropped when it empties.
     */
    private final Map<Long, List<Shade>> shadesByParentInstanceId = new ConcurrentHashMap<>();
    /**
     * Entries are created lazily by instanceState(id) and cleared by clearConfig. Only the opaque
     * and rotated flags are carried by copyIn.
     */
    private final Map<Long, InstanceState> instanceStates = new ConcurrentHashMap<>();  /* instance specific state, keyed by instance id */

    /**
     * The theme helpers and the price manager are built in field initialisers with this, so they
     * exist before any constructor body runs and are never replaced.
     */
    private final ThemeInstance themeInstance = new ThemeInstance(this);
    private final AssemblyThemeInstance assemblyThemeInstance = new AssemblyThemeInstance(this);
    private final ConfigurationPrices priceManager = new ConfigurationPrices(this);
    /**
     * Mirrors the furniture, accessories and shades currently held. Every add, remove and clear
     * path in this class updates it, so it must not be edited from outside without the matching
     * maps.
     */
    private final Set<Optionable> currentOptionables = Sets.newConcurrentHashSet();

    // ================================================================================
    //  TRANSIENT
    // ================================================================================

    public transient ConfigurationListener configurationListener;
    /**
     * Helper bound to this instance at construction; it is not transient, unlike
     * configurationListener.
     */
    public final ConfigurationConverter convert = new ConfigurationConverter(this);
    public final ConfigurationTargets targets = new ConfigurationTargets(this);


    /**
     * Leaves id at UNSAVED and the creation date at construction time.
     */
    public Configuration() {}

    /**
     * Builds a configuration that already has an id, for example one loaded from storage. All part
     * state starts empty.
     */
    public Configuration(long id, Date creationDate) {
        this.id = id;
        this.creation_date = creationDate;
    }

    /**
     * @return an independent copy of this configuration
     */
    public final Configuration copy() {
        // A fresh instance starts with a null listener, so the onAccessoryAdded calls made while
        // copyIn re-adds accessories reach nobody.
        final Configuration copy = new Configuration();
        copyIn(copy);
        return copy;
    }


    /**
     * copies this configuration into the given one
     *
     * @param copy the configuration receiving the copy (cleared first)
     */
    public void copyIn(final Configuration copy) {
        // Clearing first unlinks the target's previous furniture, origin and structure and empties
        // all its indexes, so leftovers from an earlier use never mix with the copied parts.
        copy.clearAll();
        copy.wasCreatedFromConfigurationId = wasCreatedFromConfigurationId;
        copy.setInstanceId(instanceId);
        copy.setId(id);
        copy.creation_date = creation_date;
        // Goes through setTransformations into the copy's own PositionRotation field; the two
        // configurations never share that field object.
        copy.setTransformations(furnitureTransformations);

        // setFurniture links the copied furniture to the copy and registers it in the copy's
        // currentOptionables.
        copy.setFurniture(furniture == null ? null : furniture.copy());
        copy.predefinedProjectOrigin = predefinedProjectOrigin == null ? null : predefinedProjectOrigin.copy();
        // The structure must be in place before the accessory and shade loops below, because
        // addAccessory and addShade call structure.moduleManager() on the copy.
        copy.setStructure(structure == null ? null : structure.copy());
        // The parametric information cannot change, so it is shared; the instance states are
        // copied below into the copy's own objects.
        copy.parametricInformation = parametricInformation;

        // Empties the copy's three accessory indexes and removes its accessories from
        // currentOptionables before the re-adds.
        copy.clearAccessories();
        for (Map.Entry<PartInstance, Accessory> instanceAndAccessory : accessories.entrySet()) {
            // Each accessory is copied and added through addAccessory. This rebuilds all three
            // indexes and currentOptionables, and invalidates the structure's module and every
            // accessory module on each add.
            copy.addAccessory(instanceAndAccessory.getValue().copy());
        }

        copy.clearShades();
        if (!shades.isEmpty()) {
            for (Map.Entry<PartInstance, Shade> instanceAndShade : shades.entrySet()) {
                // addShade also notifies the copy's price manager of each shade, keeping its
                // configurables in step with the shades map.
                copy.addShade(instanceAndShade.getValue().copy());
            }
        }

        // Each theme instance is handed both its counterpart and the copy itself, so the copied
        // theme state belongs to the new configuration.
        themeInstance.copyIn(copy.themeInstance, copy);
        assemblyThemeInstance.copyIn(copy.assemblyThemeInstance, copy);

        for (Map.Entry<Long, InstanceState> instanceAndState : instanceStates.entrySet()) {
            // instanceState creates the entry in the copy on first access. The second call on the
            // same key returns that same object, so both flags land on one state.
            copy.instanceState(instanceAndState.getKey()).setOpaque(instanceAndState.getValue().isOpaque());
            copy.instanceState(instanceAndState.getKey()).setRotated(instanceAndState.getValue().isRotated());
        }
        copy.exportName = exportName;
    }

    public final ConfigurationPrices prices() {
        return priceManager;
    }

    public final AssemblyThemeInstance assemblyThemeInstance() {
        return assemblyThemeInstance;
    }

    public final ThemeInstance themeInstance() {
        return themeInstance;
    }

    /**
     * @return whether the configuration has a furniture that is displayable
     */
    public boolean canBeDisplayed() {
        // The hasFurniture check keeps the isDisplayable call from running on a null furniture.
        return hasFurniture() && furniture.isDisplayable();
    }

    // ================================================================================
    //  UTILS
    // ================================================================================

    private BaseTargetOverride targetOverride(final TargetOverrider overrider, final BaseTarget target) {
        // Looks up the override registered by the overrider for this target's modifiable type and
        // id. The overrider must be non-null.
        return overrider.targetOverrides().get(new Pair2(target.modifiableType(), target.id()));
    }

    /**
     * Returns the live internal map; changes made through it bypass the other two accessory
     * indexes and currentOptionables.
     */
    public Map<PartInstance, Accessory> accessories() {
        return accessories;
    }

    /**
     * Filters the accessories hanging on one parent down to those whose first anchor target is one
     * of partTargets. For example, with anchors T1 and T2 on parent 5 and partTargets [T2], only
     * the T2 accessory is returned. An unknown parent gives a new empty list.
     */
    public List<Accessory> accessoriesOnLocation(final long instanceId, final List<PartInstance.PartTarget> partTargets) {
        final List<Accessory> accessories = accessoriesByParentInstanceId.get(instanceId);
        final ArrayList<Accessory> result = new ArrayList<>();

        if (accessories == null) {
            return result;
        }

        for (final Accessory accessory : accessories) {
            if (partTargets.contains(accessory.relationship().location().firstTargetAsAnchor())) {
                result.add(accessory);
            }
        }

        return result;
    }

    /**
     * Returns the live internal list when the parent has accessories, and an immutable empty list
     * otherwise, so callers must not modify the result.
     */
    public List<Accessory> accessoriesOnParent(final long parentInstanceId) {
        final List<Accessory> accessories = accessoriesByParentInstanceId.get(parentInstanceId);
        if (accessories != null) {
            return accessories;
        }
        return Collections.emptyList();
    }

    /**
     * Null when no accessory has this instance id.
     */
    public Accessory accessoryForInstanceId(final long instanceId) {
        return accessoriesByInstanceId.get(instanceId);
    }

    /**
     * @return  the first accessory found associated with the parent and located on the given targetId (aka anchor)
     */
    public final Accessory accessoryOnParentAndLocation(final long instanceId, final long targetId) {
        // Scans in insertion order, so when two accessories share the target the one added first
        // wins.
        for (final Accessory accessory : accessoriesOnParent(instanceId)) {
            if (accessory.relationship().compatibility().targetId == targetId) {
                return accessory;
            }
        }

        return null;
    }

    /**
     * The structure comes first when present, followed by every accessory. The furniture and
     * shades are not included.
     */
    public List<Modifiable> allModifiables() {
        final ArrayList<Modifiable> modifiables = new ArrayList<>();

        if (structure != null) {
            modifiables.add(structure);
        }

        modifiables.addAll(accessories.values());

        return modifiables;
    }

    /**
     * @return  a list of all module managers in the configuration
     */
    public List<ModuleManager> allModules() {
        // In a modular configuration, each modifiable is mapped to its module root and
        // deduplicated by the root's idAsParent, skipping structure modules. For example,
        // accessories whose roots are A, A and B yield two managers. Otherwise only the
        // structure's manager is returned. HashMap order means the modular result has no defined
        // order.
        final ArrayList<ModuleManager> modules = new ArrayList<>();

        if (isModular()) {
            final HashMap<Long, ModuleManager> moduleManagersFound = new HashMap<>();
            for (final Modifiable modifiable : allModifiables()) {

                final Modifiable parent = modifiable.moduleManager().moduleRootModifiable();
                final long parentId = parent.idAsParent();
                final ModuleManager moduleManager = parent.moduleManager();

                if (moduleManager.isStructureModule()) {
                    continue;
                }

                // Keeps the first manager seen for a root id; later modifiables sharing that root
                // are ignored.
                if (!moduleManagersFound.containsKey(parentId)) {
                    moduleManagersFound.put(parentId, moduleManager);
                }
            }
            modules.addAll(moduleManagersFound.values());
        } else {
            if (structure != null) {
                modules.add(structure.moduleManager());
            }
        }

        return modules;
    }

    @Override
    public Catalog catalog() {
        // Null when no furniture is set; requireCatalog turns that case into an exception.
        return furniture == null ? null : furniture.catalog();
    }

    /**
     * performs the deletion of all accessories and shades tied to given accessory anchors
     * (removes any tied shades or accessories from this configuration)
     *
     * @param removedInstance the initially removed instance
     * @return a list of the deleted objects
     */
    public List<BasePart<?, ?>> cleanAnchorConfiguration(final BasePart<?, ?> removedInstance) {
        // Runs the recursive removal with no replacement accessory, so the listener receives null
        // as replacedBy. It then clears the assembly-theme target recorded for the removed
        // relationship. The returned list is ordered shades first, then nested accessories
        // depth-first, with the removed accessory last.
        final List<BasePart<?, ?>> deletedObjects = new ArrayList<>();
        cleanAnchorConfiguration(removedInstance.relationship().id(), deletedObjects, null);
        assemblyThemeInstance().clearTarget(Modifiable.ModifiableType.ACCESSORIES, removedInstance.relationship());
        return deletedObjects;
    }

    /**
     * Drops accessories from currentOptionables before clearing the maps. Unlike removeAccessory,
     * it fires no listener callback and invalidates no modules.
     */
    public final void clearAccessories() {
        for (final Accessory accessory : accessories.values()) {
            currentOptionables.remove(accessory);
        }

        accessories.clear();
        accessoriesByInstanceId.clear();
        accessoriesByParentInstanceId.clear();
    }

    /**
     * Unlinks the furniture, origin and structure so they stop pointing at this configuration,
     * then resets both themes and all parts via clearConfig. Note that predefinedProject is left
     * as is.
     */
    public void clearAll() {
        //break the previous furniture link
        if (furniture != null) {
            furniture.linkTo(null);
            furniture = null;
        }

        if (predefinedProjectOrigin != null) {
            predefinedProjectOrigin.linkTo(null);
            predefinedProjectOrigin = null;
        }

        if (structure != null) {
            structure.linkTo(null);
            structure = null;
        }

        parametricInformation = null;

        themeInstance.reset(true);
        assemblyThemeInstance.reset(true);

        currentOptionables.clear();
        exportName = null;
        // Runs last, so ids, transformations, parts and instance states are reset after the linked
        // objects have been released.
        clearConfig();
    }

    /**
     * Resets ids, transformations, parts and instance states, but keeps the furniture, origin,
     * structure, parametric information, themes and exportName.
     */
    public void clearConfig() {
        clearState();
        clearAccessories();
        clearShades();
        instanceStates.clear();
    }

    public final void clearShades() {
        // With no shades there is nothing to notify, so the price manager receives no calls.
        if (shades.isEmpty()) {
            return;
        }

        for (final Shade shade : shades.values()) {
            // Each shade is reported to the price manager before the maps are cleared, matching
            // the notifyItemAdded call made in addShade.
            priceManager.configurables().notifyItemRemoved(shade);
            currentOptionables.remove(shade);
        }


        shades.clear();
        shadesByParentInstanceId.clear();
    }

    public void clearState() {
        id = UNSAVED;
        // instanceId also returns to UNSAVED, the same -1 that the field starts with.
        instanceId = UNSAVED;

        // Replaces the position and rotation with new objects rather than mutating them, so
        // objects previously read from these fields are left untouched.
        furnitureTransformations.position = new Vec3();
        furnitureTransformations.rotation = new Rotation();
    }

    /**
     * compares whether or not two configurations have the same content (id, creation date and transformations excluded)
     *
     * @param other             the other configuration to compare against
     */
    public boolean isSimilarTo(final Configuration other) {
        // An identical reference short-circuits all the field comparisons below.
        if (other == this) {
            return true;
        }

        if (!CollectionUtils.equal(furniture, other.furniture)) {
            return false;
        }

        if (!CollectionUtils.equal(parametricInformation, other.parametricInformation)) {
            return false;
        }

        if (!CollectionUtils.equal(shades, other.shades)) {
            return false;
        }

        if (!CollectionUtils.equal(accessories, other.accessories)) {
            return false;
        }

        // Instance states are compared only for parents that carry shades. A differing rotated
        // flag on a parent with no shade does not make two configurations dissimilar.
        for (final PartInstance shadeInstance : shades.keySet()) {
            final long shadeRootInstanceId = shadeInstance.location().parentId;
            if (!CollectionUtils.equal(instanceStates.get(shadeRootInstanceId), other.instanceStates.get(shadeRootInstanceId))) {
                return false;
            }
        }

        // Only the current theme objects are compared, not the rest of the theme-instance state.
        if (!CollectionUtils.equal(themeInstance.theme(), other.themeInstance.theme())) {
            return false;
        }

        return CollectionUtils.equal(assemblyThemeInstance.theme(), other.assemblyThemeInstance.theme());
    }

    /**
     * @return  whether the given part instance is known in this configuration
     */
    public final boolean containsPartInstance(final BasePart<?, ?> part) {
        // Compares the given part against the one stored on its own relationship slot, so a
        // different part of the same id on that slot gives false. Types other than accessory and
        // shade always give false.
        switch (part.partType()) {
            case accessory:
                return part.equals(accessories.get(part.relationship()));
            case shade:
                return part.equals(shades.get(part.relationship()));
            default:
                return false;
        }
    }

    /**
     * @return  whether the configuration contains Part with same type and id, this method only checks for potentially duplicated parts
     * so the instance id can be any Part with same type and id
     */
    public final boolean containsPart(final BasePart<?, ?> part) {
        // Matches on part id alone, ignoring the instance. For example, a second accessory of id
        // 42 placed on another anchor is reported as contained if any accessory of id 42 is
        // already present.
        switch (part.partType()) {
            case accessory:
                for (Accessory accessory : accessories.values()) {
                    if (accessory.id() == part.id()) return true;
                }
                // The break falls through to the final return false when no part of that id is
                // found.
                break;
            case shade:
                for (Shade shade : shades.values()) {
                    if (shade.id() == part.id()) return true;
                }
                break;
            default:
                return false;
        }
        return false;
    }

    // ================================================================================
    //  TARGETS
    // ================================================================================

    /**
     * the value of a CONFIGURATION target, applying the furniture override and, when allowed, the accessory override
     *
     * @param target          a furniture target (to fetch the overrides for)
     * @param accessory       the target accessory (to check target for overrides), may be null
     * @param valueType       the kind of value wanted
     * @return the value of the target according to desired valueType
     */
    public final Object targetValueInternal(final BaseTarget target, final Accessory accessory, final BaseTargetOverride.OverrideType valueType) {
        // the default value of the target
        final Object defaultValue = target.rawValueOf(valueType);

        // furniture level override
        final BaseTargetOverride furnitureTargetOverride = targetOverride(furniture, target);
        // targetOverride is called with the furniture, so a furniture must be set before this
        // method runs.
        Object overriddenValue = furnitureTargetOverride == null ? null : furnitureTargetOverride.valueOf(valueType);

        // An accessory override replaces the furniture result unless the furniture overrides the
        // renaming. For example: furniture override "A", accessory override "B", zone target,
        // overrideZoneRenaming false gives "B"; with the flag true it gives "A".
        boolean canDisplayOverride = true;

        // Without an accessory there is nothing to look up at accessory level, so the result is
        // the furniture override or else the default.
        if (accessory == null) {
            canDisplayOverride = false;
        } else if (overriddenValue != null) {
            /* a furniture override blocks the accessory override when the furniture overrides the renaming */
            if (target.isZone()) {
                // Zone targets consult overrideZoneRenaming, and every other target consults
                // overrideLocationRenaming. These flags matter only when a furniture-level value
                // exists.
                canDisplayOverride = !furniture.overrideZoneRenaming;
            } else {
                canDisplayOverride = !furniture.overrideLocationRenaming;
            }
        }

        /* fetch accessory level override when furniture level override has been ignored */
        if (canDisplayOverride) {
            final BaseTargetOverride accessoryTargetOverride = targetOverride(accessory, target);
            final Object accessoryValue = accessoryTargetOverride == null ? null : accessoryTargetOverride.valueOf(valueType);
            // A null accessory value leaves the furniture override, or null, in place instead of
            // erasing it.
            if (accessoryValue != null) {
                overriddenValue = accessoryValue;
            }
        }

        // The raw default is used only when neither level supplied a value.
        return overriddenValue != null ? overriddenValue : defaultValue;
    }

    // =========================================================================================================================================================================================
    //  INSTANCE MANAGEMENT
    // =========================================================================================================================================================================================

    private void addAccessory(final Accessory accessory) {
        // Nothing here removes an earlier accessory on the same relationship: the maps would be
        // overwritten while the parent list gains a second entry. Callers therefore clear the
        // location first, as storeDisplayedPart does.
        accessory.linkTo(this);

        /* add accessory into its common containers */
        accessories.put(accessory.relationship(), accessory);
        accessoriesByInstanceId.put(accessory.relationship().id(), accessory);

        // Groups the accessory under its location's parentId, creating the list on the first
        // accessory for that parent.
        List<Accessory> accessoriesOfContainerInstanceId = accessoriesByParentInstanceId.get(accessory.relationship().location().parentId);

        if (accessoriesOfContainerInstanceId == null) {
            accessoriesOfContainerInstanceId = new ArrayList<>();
            accessoriesByParentInstanceId.put(accessory.relationship().location().parentId, accessoriesOfContainerInstanceId);
        }

        accessoriesOfContainerInstanceId.add(accessory);
        // Adding an accessory changes module membership, so the structure module and every
        // accessory module, including the new one already in the map, are invalidated below.
        currentOptionables.add(accessory);

        /* accessory modules */
        structure.moduleManager().invalidateModule();

        /* all accessory module will need to be re-created as a new accessory was added */
        for (final Accessory configAccessory : accessories.values()) {
            configAccessory.moduleManager().invalidateModule();
        }

        // Fired only after every index is updated, so a listener querying this configuration
        // already sees the new accessory.
        if (configurationListener != null) {
            configurationListener.onAccessoryAdded(this, accessory);
        }
    }

    private void addShade(final Shade shade) {
        // Unlike addAccessory, this neither checks the slot nor fires the listener. It only
        // indexes the shade, notifies prices and invalidates module shades.
        shade.linkTo(this);

        /* add shade into its common containers */
        shades.put(shade.relationship(), shade);

        List<Shade> cushionsOfContainerInstanceId = shadesByParentInstanceId.get(shade.relationship().location().parentId);

        if (cushionsOfContainerInstanceId == null) {
            cushionsOfContainerInstanceId = new ArrayList<>();
            shadesByParentInstanceId.put(shade.relationship().location().parentId, cushionsOfContainerInstanceId);
        }

        cushionsOfContainerInstanceId.add(shade);
        // Pairs with the notifyItemRemoved calls in removeShade and clearShades, keeping the price
        // configurables in step with the shades map.
        priceManager.configurables().notifyItemAdded(shade);
        currentOptionables.add(shade);

        /* invalidate the shades of the structure module */
        structure.moduleManager().invalidateModuleShades();

        /* invalidate the shades of every accessory module */
        for (final Accessory configAccessory : accessories.values()) {
            // Only the shade data of modules is invalidated, not whole modules, because module
            // membership depends on accessories.
            configAccessory.moduleManager().invalidateModuleShades();
        }
    }


    public final long instanceId() {
        return instanceId;
    }

    /**
     * sets the instance id
     *
     * @param instanceId the instanceId of the configuration
     */
    public final void setInstanceId(final long instanceId) {
        this.instanceId = instanceId;
    }

    /**
     * Fetches the instance state corresponding to that instance, creating it when missing
     *
     * @param instanceId the instance id of the geometry
     */
    public final InstanceState instanceState(final long instanceId) {
        // Creates and stores a default state on first access, so even a read-only caller such as
        // rotationOffset adds an entry to instanceStates.
        InstanceState accessoryState = instanceStates.get(instanceId);
        if (accessoryState == null) {
            accessoryState = new InstanceState();
            instanceStates.put(instanceId, accessoryState);
        }
        return accessoryState;
    }

    /**
     * Returns the structure only when allowConfigurationFallback is false and instanceId is -1;
     * every other call looks up an accessory and may yield null. For example, (7, false) gives the
     * accessory with instance id 7, and (-1, false) gives the structure.
     */
    public Modifiable modifiableForInstanceId(final long instanceId, final boolean allowConfigurationFallback) {
        /* return the requested accessory */
        if (allowConfigurationFallback || instanceId != -1) {
            return accessoryForInstanceId(instanceId);
        }

        /* returns the structure */
        return structure;
    }

    public final Float rotationOffset(final Shade shade) {
        // A rotated parent forces 90 regardless of the shade's own offset. Otherwise the shade's
        // offset is used, or 0 when it has none. For example, an unrotated parent and an offset of
        // 45 give 45.
        if (instanceState(shade.relationship().location().parentId).isRotated()) {
            return 90F;
        }

        if (shade.rotationOffset != null) {
            return shade.rotationOffset;
        } else {
            return 0F;
        }
    }

    // ================================================================================
    //  FURNITURE GETTERS/SETTERS
    // ================================================================================

    /**
     * @return id of the configuration (-1 if not persisted)
     */
    public long getId() {
        return id;
    }

    public void setId(final long id) {
        this.id = id;
    }

    public Date getCreationDate() {
        return creation_date;
    }

    public void setCreationDate(final Date creation_date) {
        this.creation_date = creation_date;
    }

    /**
     * The predefined-project origin takes precedence. The furniture's collection is used only when
     * the origin is absent or has no collection, and null results when neither has one.
     */
    public FCollection collection() {
        if (predefinedProjectOrigin != null && predefinedProjectOrigin.hasCollection()) {
            return predefinedProjectOrigin.collection();
        } else if (furniture != null && furniture.hasCollection()) {
            return furniture.collection();
        } else {
            return null;
        }
    }

    public boolean hasParametricInformation() {
        return parametricInformation != null;
    }

    /**
     * Requires a furniture, so a configuration without one is never modular; allModules,
     * dimensionsMode and the POI methods branch on this.
     */
    public boolean isModular() {
        return furniture != null && furniture.isModular();
    }

    public boolean isParametric() {
        return structure != null && structure.isParametric();
    }

    public boolean isRoom() {
        return structure != null && structure.isRoom();
    }

    public Furniture furniture() {
        return furniture;
    }

    public boolean hasFurniture() {
        return furniture != null;
    }

    /**
     * Unlinks the old furniture and drops it from currentOptionables before linking the new one.
     * Passing null leaves the configuration without furniture.
     */
    public void setFurniture(final Furniture newFurniture) {
        if (furniture != null) {
            furniture.linkTo(null);
            currentOptionables.remove(furniture);
        }
        furniture = newFurniture;
        if (furniture != null) {
            furniture.linkTo(this);
            currentOptionables.add(furniture);
        }
    }

    public void setTransformations(final PositionRotation transformations) {
        furnitureTransformations.set(transformations);
    }

    /**
     * Returns the live field object; mutating it changes this configuration, and equals and
     * hashCode with it.
     */
    public PositionRotation transformations() {
        return furnitureTransformations;
    }

    /**
     * Stored as is, with no linking. Neither clearAll nor copyIn touches this field.
     */
    public void setPredefinedProject(final PredefinedProject project) {
        predefinedProject = project;
    }

    public PredefinedProject predefinedProject() {
        return predefinedProject;
    }

    public final boolean hasLoadedPredefinedProject() {
        return predefinedProject != null && predefinedProject.isProjectLoaded();
    }

    public void setParametricInformation(final ParametricInformation parametricInformation) {
        this.parametricInformation = parametricInformation;
    }

    public ParametricInformation parametricInformation() {
        return parametricInformation;
    }

    public Structure structure() {
        return structure;
    }

    /**
     * Same linking protocol as setFurniture, but a structure is not tracked in currentOptionables.
     */
    public void setStructure(final Structure newStructure) {
        if (structure != null) {
            structure.linkTo(null);
        }
        this.structure = newStructure;
        if (this.structure != null) {
            this.structure.linkTo(this);
        }
    }

    /**
     * Returns the live internal map; changes made through it bypass shadesByParentInstanceId and
     * the price notifications.
     */
    public Map<PartInstance, Shade> shades() {
        return shades;
    }

    public Map<Long, List<Shade>> shadesByParentId() {
        return shadesByParentInstanceId;
    }

    /**
     * Returns the live list for a known parent, or an immutable empty list otherwise.
     */
    public List<Shade> shadesOnParent(final long parentId) {
        final List<Shade> shades = shadesByParentInstanceId.get(parentId);
        if (shades != null) {
            return shades;
        }
        return Collections.emptyList();
    }

    /**
     * @return  the shade of the given parent on the given targetId (aka "anchor"), or null
     */
    public final Shade shadeOnParentAndZone(final long parentId, final long zoneId) {
        // Returns the first shade in insertion order whose compatibility targetId matches.
        for (final Shade configShade : shadesOnParent(parentId)) {
            if (configShade.relationship().compatibility().targetId == zoneId) {
                return configShade;
            }
        }

        return null;
    }

    /**
     * Stores the given part, replacing what is on the same location
     *
     * @return the parts removed
     */
    public List<BasePart<?, ?>> storeDisplayedPart(final BasePart<?, ?> part, final boolean applyTheme) {
        // For an accessory, every accessory on the same parent anchored on one of the new
        // location's targets is removed recursively, with the newcomer passed as replacement. The
        // newcomer is then added. For a shade, only the shade on the identical relationship is
        // replaced. The returned list holds every part removed.
        final List<BasePart<?, ?>> deletedParts = new ArrayList<>();
        switch (part.partType()) {
            case accessory:
                final Accessory accessory = (Accessory) part;
                final PartInstance.PartLocation accessoryLocation = accessory.relationship().location();
                final List<Accessory> accessoriesOnLocation = accessoriesOnLocation(accessoryLocation.parentId, accessoryLocation.targets);
                for (final Accessory accessoryOnLocation : accessoriesOnLocation) {
                    // The newcomer is passed along so that each onAccessoryRemoved callback
                    // reports what replaced the removed accessory.
                    cleanAnchorConfiguration(accessoryOnLocation.relationship().id(), deletedParts, accessory);
                }

                // Added only after the slot is cleared, so the new accessory can never be caught
                // by its own cleanup.
                addAccessory(accessory);

                if (applyTheme) {
                    // With applyTheme, the assembly theme is applied to the accessory once it is
                    // indexed; shades use the other theme instance.
                    assemblyThemeInstance().applyPart(accessory);
                }
                break;
            case shade:
                final Shade shade = (Shade) part;
                final Shade shadeFoundOnThisSlot = shades.get(shade.relationship());

                if (shadeFoundOnThisSlot != null) {
                    // removeShade's own return list is discarded, and the replaced shade is
                    // recorded here instead.
                    removeShade(shadeFoundOnThisSlot);
                    deletedParts.add(shadeFoundOnThisSlot);
                }
                addShade(shade);

                if (applyTheme) {
                    themeInstance().applyPart(shade);
                }
                break;
            default:
                // Only accessories and shades are stored this way; any other part type is
                // rejected.
                throw new IllegalArgumentException("Unsupported part type " + part.partType());
        }

        return deletedParts;
    }

    /**
     * performs the deletion of all parts attached to a part
     * (removes any tied shades or accessories from self)
     *
     * @return a list of the deleted parts
     */
    public List<BasePart<?, ?>> removePart(final BasePart<?, ?> part) {
        // Accessories take their anchored shades and sub-accessories with them, while a shade is
        // removed alone. The return value follows the same ordering as those two methods.
        switch (part.partType()) {
            case accessory:
                return cleanAnchorConfiguration(part);
            case shade:
                return removeShade((Shade) part);
            default:
                throw new IllegalArgumentException("Unsupported part type " + part.partType());
        }
    }

    /**
     * Always returns a one-element list with the shade, even when it was not stored in this
     * configuration.
     */
    public final List<BasePart<?, ?>> removeShade(final Shade shade) {
        final List<BasePart<?, ?>> deletedParts = new ArrayList<>();
        deletedParts.add(shade);

        shades.remove(shade.relationship());

        List<Shade> cushionsOfContainerInstanceId = shadesByParentInstanceId.get(shade.relationship().location().parentId);

        if (cushionsOfContainerInstanceId != null) {
            // Removes by equals from the parent's list; the entry is dropped when the list becomes
            // empty, so shadesOnParent then returns an empty list.
            cushionsOfContainerInstanceId.remove(shade);

            /* aggressive cleanup */
            if (cushionsOfContainerInstanceId.isEmpty()) {
                shadesByParentInstanceId.remove(shade.relationship().location().parentId);
            }
        }

        // The price manager is notified even when the shade was not stored here.
        priceManager.configurables().notifyItemRemoved(shade);
        currentOptionables.remove(shade);

        return deletedParts;
    }

    private void cleanAnchorConfiguration(
        final long removedAccessoryId,
        final List<BasePart<?, ?>> deletedObjects,
        final Accessory accessoryReplacingOldOne
    ) {
        // An unknown id ends this branch silently, which also stops the recursion. Parts are
        // removed in post-order: for accessory A carrying shade s and child B with shade t, the
        // result is [s, t, B, A].
        final Accessory intermediaryAccessoryToDelete = accessoriesByInstanceId.get(removedAccessoryId);

        if (intermediaryAccessoryToDelete == null) {
            return;
        }

        /* delete all shades on the accessories */
        final ArrayList<Shade> cushionsToBeCleaned = new ArrayList<>();

        // Scans every shade by parentId, collecting them first so that removeShade does not change
        // the map while it is being iterated.
        for (final Map.Entry<PartInstance, Shade> cushionInstanceAndCushion : shades.entrySet()) {
            if (cushionInstanceAndCushion.getKey().location().parentId == intermediaryAccessoryToDelete.relationship().id()) {
                cushionsToBeCleaned.add(cushionInstanceAndCushion.getValue());
            }
        }

        for (final Shade cushion : cushionsToBeCleaned) {
            removeShade(cushion);
            deletedObjects.add(cushion);
        }

        /* recursively delete all accessories on the now deleted accessory */
        final List<Accessory> accessoriesList = accessoriesByParentInstanceId.get(removedAccessoryId);
        if (accessoriesList != null) {

            // Iterates over a snapshot, because each recursive removeAccessory removes entries
            // from this very list and may drop it from the map.
            for (final Accessory accessoryToClean : new ArrayList<>(accessoriesList)) {
                cleanAnchorConfiguration(accessoryToClean.relationship().id(), deletedObjects, accessoryReplacingOldOne);
            }
        }

        // Removed only after its descendants, so each child's callback fires while the parent is
        // still indexed.
        removeAccessory(intermediaryAccessoryToDelete, accessoryReplacingOldOne);
        deletedObjects.add(intermediaryAccessoryToDelete);
    }

    private void removeAccessory(final Accessory accessory, final Accessory replacedBy) {
        // Removes the accessory from all three indexes and from currentOptionables, then
        // invalidates modules on the remaining accessories.
        accessories.remove(accessory.relationship());
        accessoriesByInstanceId.remove(accessory.relationship().id());

        List<Accessory> accessoriesOfContainerInstanceId = accessoriesByParentInstanceId.get(accessory.relationship().location().parentId);
        if (accessoriesOfContainerInstanceId != null) {
            accessoriesOfContainerInstanceId.remove(accessory);
            /* aggressive cleanup */
            if (accessoriesOfContainerInstanceId.isEmpty()) {
                accessoriesByParentInstanceId.remove(accessory.relationship().location().parentId);
            }
        }

        currentOptionables.remove(accessory);

        /* accessory modules */
        structure.moduleManager().invalidateModule();

        /* invalidate every accessory module */
        for (final Accessory configAccessory : accessories.values()) {
            configAccessory.moduleManager().invalidateModule();
        }

        // replacedBy is null for plain removals and the incoming accessory for replacements made
        // by storeDisplayedPart.
        if (configurationListener != null) {
            configurationListener.onAccessoryRemoved(this, accessory, replacedBy);
        }
    }

    // ================================================================================
    //  PRICE MANAGEMENT
    // ================================================================================

    @Override
    public BigDecimal price() {
        // Each price accessor below delegates to the shared ConfigurationPrices built around this
        // configuration.
        return prices().total();
    }

    @Override
    public BigDecimal costPrice() {
        return prices().totalCostPrice();
    }

    @Override
    public BigDecimal startingPrice() {
        return prices().totalStartingPrice();
    }

    @Override
    public BigDecimal crossedOutPrice() {
        // Evaluates the PriceGetter under a display mode with promotions disabled and the other
        // modes left null, then casts the result to BigDecimal.
        return (BigDecimal) withPriceDisplayMode(null, null, null, null, PromoPriceEnabling.DISABLED, new PriceGetter(4));
    }

    @Override
    public BigDecimal startingPromoPrice() {
        return prices().totalStartingPromoPrice();
    }

    @Override
    public BigDecimal ecotax() {
        return prices().totalEcotax();
    }

    @Override
    public String ecotaxAsString() {
        return prices().totalEcotaxAsString();
    }

    @Override
    public String ecomobilierCode() {
        return furniture != null ? furniture.ecomobilierCode() : null;
    }

    @Override
    public BigDecimal ecomobilier() {
        return prices().totalEcomobilier();
    }

    @Override
    public BigDecimal startingEcomobilier() {
        return prices().totalStartingEcomobilier();
    }

    @Override
    public BigDecimal startingEcotax() {
        return prices().totalStartingEcotax();
    }

    @Override
    public String priceAsString() {
        return prices().totalAsString();
    }

    @Override
    public Pair2 promoValidityDates() {
        // Computed statically from this configuration rather than read from the price manager
        // instance.
        return ConfigurationPrices.promoValidityDates(this);
    }

    /**
     * Shade prices are ignored when the theme instance carries a priced theme, and accessory
     * prices when the assembly theme does. All other part types keep their prices.
     */
    public boolean ignorePartPrices(final ConfigurationPartType partType) {
        switch (partType) {
            case shade:
                return themeInstance().hasThemeWithPrice();
            case accessory:
                return assemblyThemeInstance.hasThemeWithPrice();
            default:
                return false;
        }
    }

    @Override
    public BigDecimal vatIfConsistent() {
        return ConfigurationPrices.vatIfConsistent(this);
    }

    /**
     * @return  the prices.priceablesForComputations for this configuration
     */
    @Override
    public List<Priceable> priceablesForComputations() {
        return prices().priceablesForComputations();
    }

    @Override
    public boolean hasPromoPrice() {
        // True as soon as the furniture, any accessory or any shade has a promo price; the
        // structure is not consulted.
        if (furniture != null && furniture.hasPromoPrice()) {
            return true;
        }

        for (final Accessory accessory : accessories.values()) {
            if (accessory.hasPromoPrice()) {
                return true;
            }
        }

        for (final Shade shade : shades.values()) {
            if (shade.hasPromoPrice()) {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean hasCrossedOutPrice() {
        // Same scan order as hasPromoPrice: furniture, then accessories, then shades.
        if (furniture != null && furniture.hasCrossedOutPrice()) {
            return true;
        }

        for (final Accessory accessory : accessories.values()) {
            if (accessory.hasCrossedOutPrice()) {
                return true;
            }
        }

        for (final Shade shade : shades.values()) {
            if (shade.hasCrossedOutPrice()) {
                return true;
            }
        }

        return false;
    }

    @Override
    public final BigDecimal weight() {
        // Sums the furniture and the accessories; shades and the structure are left out of the
        // weight.
        final ArrayList<Weightable> weightables = new ArrayList<>();
        weightables.add(furniture);
        weightables.addAll(accessories.values());
        return WeightUtils.weightSum(weightables);
    }

    // ================================================================================
    //  EQUALITY
    // ================================================================================
    @Override
    public boolean equals(final Object obj) {
        // The exact-class test means an instance of any subclass never equals a Configuration.
        if (obj == null || obj.getClass() != Configuration.class) {
            return false;
        }

        if (obj == this) {
            return true;
        }

        final Configuration configuration = (Configuration) obj;

        // Beyond isSimilarTo, identity fields are compared here, so two otherwise equal copies
        // differ if their id, creation date or transformations differ.
        if (!CollectionUtils.equal(id, configuration.id)) {
            return false;
        }

        if (!CollectionUtils.equal(creation_date, configuration.creation_date)) {
            return false;
        }

        if (!CollectionUtils.equal(furnitureTransformations, configuration.furnitureTransformations)) {
            return false;
        }

        return isSimilarTo(configuration);

    }

    @Override
    public int hashCode() {
        // Folds in the same fields that equals compares, in a fixed order, so equal configurations
        // hash alike.
        int hash = 0;
        hash = CollectionUtils.hash(hash, id);
        hash = CollectionUtils.hash(hash, creation_date);
        hash = CollectionUtils.hash(hash, furnitureTransformations);

        hash = CollectionUtils.hash(hash, furniture);
        hash = CollectionUtils.hash(hash, parametricInformation);
        hash = CollectionUtils.hash(hash, accessories);
        hash = CollectionUtils.hash(hash, shades);
        // The hash leaves out instance states and mixes in only the themes themselves, as equals
        // does. Keep both methods in step when adding a field.
        hash = CollectionUtils.hash(hash, themeInstance.theme());
        hash = CollectionUtils.hash(hash, assemblyThemeInstance.theme());

        return hash;
    }

    // ================================================================================
    //  BASIC TOSTRINGS
    // ================================================================================

    @Override
    public String toString() {
        // Without furniture, the text includes Object's default toString for this instance.
        return hasFurniture() ? furniture.toString() : "No furniture " + super.toString();
    }

    /**
     * Resolves the parent with fallback off, so a parentId of -1 selects the structure and any
     * other id selects that accessory. It then fetches the target by compatibility targetId. The
     * cast to T is unchecked, and null is returned when no parent is found.
     */
    public <T extends BaseTarget> T targetForInstance(final PartInstance instance, final Modifiable.ModifiableType modifiableType) {
        final Modifiable modifiable = modifiableForInstanceId(instance.location().parentId, false);

        return modifiable != null ? (T) modifiable.targets(modifiableType).get(instance.compatibility().targetId) : null;
    }

    // ================================================================================
    //  UI
    // ================================================================================

    public String mainPhoto() {
        // The origin's photo wins when it exists; otherwise the furniture's photo is used, or null
        // without furniture.
        if (predefinedProjectOrigin != null) {
            final String mainPhoto = predefinedProjectOrigin.mainPhoto();
            if (mainPhoto != null) {
                return mainPhoto;
            }
        }
        return furniture != null ? furniture.mainPhoto() : null;
    }

    /**
     * Uses the same precedence as mainPhoto: the origin first, then the furniture.
     */
    public String schematicPhoto() {
        if (predefinedProjectOrigin != null) {
            final String mainPhoto = predefinedProjectOrigin.schematicPhoto();
            if (mainPhoto != null) {
                return mainPhoto;
            }
        }
        return furniture != null ? furniture.schematicPhoto() : null;
    }

    public final boolean isAvailableForSale() {
        if (!hasFurniture()) {
            return false;
        }

        // A configuration without furniture is never available for sale.
        return furniture.isBuyable;
    }

    public Catalog requireCatalog() {
        final Catalog catalog = catalog();

        if (catalog == null) {
            // Raised when no furniture is set or the furniture has no catalog.
            throw new IllegalStateException("Catalog is null !");
        }

        return catalog;
    }

    /**
     * With precomputed prices, the price manager decides; otherwise the price is shown only when
     * the total is strictly above zero, so a total of 0 hides it.
     */
    public boolean displayPrice(final boolean providePrecomputedPrices) {
        if (providePrecomputedPrices) {
            return prices().displayPrice();
        }

        return price().compareTo(BigDecimal.ZERO) > 0;
    }

    public boolean displayPrice() {
        return displayPrice(false);
    }

    /**
     * @return  the reference to display for this furniture
     */
    public final String reference() {
        if (hasFurniture()) {
            // In STRESSLESS references mode a dedicated reference is tried first; a null result
            // falls back to the furniture reference. Without furniture the result is "".
            if (Model.instance().referencesMode() == ReferencesMode.STRESSLESS) {
                final String stresslessReference = StresslessTextsUtils.stresslessReference(this);
                if (stresslessReference != null) return stresslessReference;
            }
            return furniture.reference();
        }

        return "";
    }

    /**
     * @return  the name to display for this furniture
     */
    public final String name() {
        String name = "";

        // The origin's name is used unless it is empty, in which case the furniture's name is
        // used. Without either the result is "".
        if (predefinedProjectOrigin != null) {
            name = predefinedProjectOrigin.name();
        }
        if (name.isEmpty() && furniture != null) {
            name = furniture.name();
        }

        return name;
    }

    /**
     * @return  the external name to display for this furniture
     */
    public final String externalName() {
        String externalName = "";
        // Same fallback rule as name(): an empty origin value defers to the furniture.
        if (predefinedProjectOrigin != null) {
            externalName = predefinedProjectOrigin.externalName();
        }
        if (externalName.isEmpty() && furniture != null) {
            externalName = furniture.externalName();
        }
        return externalName;
    }

    /**
     * @return how the dimensions of this configuration should be displayed
     */
    public final DimensionsMode dimensionsMode() {
        // Non-modular configurations, including those without furniture, always use CLASSIC.
        // Modular ones use the global alignment mode when it is enabled, and the furniture's own
        // mode otherwise.
        if (!isModular()) {
            return DimensionsMode.CLASSIC;
        }

        if (ModelConfiguration.isConfiguratorDimensionsOrientationEnabled) {
            return DimensionsMode.ALIGN_BOX_ON_MODULES;
        } else {
            return furniture != null ? furniture.dimensionsMode : DimensionsMode.CLASSIC;
        }
    }

    /**
     * nonSynced selects the locally held flag; otherwise the server value is returned. Without
     * furniture the result is false.
     */
    public boolean isForcingPOIUsage(final boolean nonSynced) {
        if (furniture == null) {
            return false;
        }

        else if (nonSynced) {
            return furniture.isForcingPOIUsage;
        } else {
            return furniture.isForcingPOIUsageServerValue;
        }
    }

    /**
     * True when the flag for this configuration's kind is enabled (modular config or in-app POI);
     * otherwise it is the negation of allowBreakingUserSettings. For example, a non-modular
     * configuration with POIs disabled and allowBreakingUserSettings true gives false.
     */
    public boolean isUsingPOIs(final boolean allowBreakingUserSettings) {
        if (isModular()) {
            if (ModelConfiguration.isConfiguratorInAppModularConfigEnabled) {
                return true;
            }
        } else if (ModelConfiguration.isConfiguratorInAppPoiEnabled) {
            return true;
        }

        return !allowBreakingUserSettings;
    }

    /**
     * @return  whether or not the given configuration uses the config menu
     */
    public boolean isUsingInAppConfig() {
        // Modular configurations follow the modular-config flag, and others follow the in-app
        // config flag.
        if (isModular()) {
            return ModelConfiguration.isConfiguratorInAppModularConfigEnabled;
        } else {
            return ModelConfiguration.isConfiguratorInAppConfigEnabled;
        }


    }

    public boolean isPOIOpeningLinkedWithConfigurationMenu() {
        // Modular configurations never link POI opening to the menu, while non-modular ones need
        // both the in-app config and POI flags.
        if (isModular()) {
            return false;
        } else {
            return ModelConfiguration.isConfiguratorInAppConfigEnabled && ModelConfiguration.isConfiguratorInAppPoiEnabled;
        }
    }

    public boolean isPOIClosingLinkedToConfigurationMenu() {
        // Unlike opening, closing is linked for modular configurations whenever the modular-config
        // flag is on.
        if (isModular()) {
            return ModelConfiguration.isConfiguratorInAppModularConfigEnabled;
        } else {
            return ModelConfiguration.isConfiguratorInAppConfigEnabled && ModelConfiguration.isConfiguratorInAppPoiEnabled;
        }
    }

    @Override
    public int compareTo(final Configuration another) {
        // Configurations with the same creation date and id compare as 0 even when equals returns
        // false because their content differs.
        if (another == this) {
            return 0;
        }

        /* creation date is primary id */
        final int dateCompare = CollectionUtils.compare(creation_date, another.creation_date);
        if (dateCompare != 0) {
            return dateCompare;
        }

        /* id is secondary id */
        return CollectionUtils.compare(this.id, another.id);
    }

    public boolean hasCollection() {
        // True when either the origin or the furniture supplies a collection.
        return collection() != null;
    }


    public Furniture furniture(final boolean preferPredefinedProject) {
        // Returns the origin only when it is requested and present, and the furniture otherwise.
        return preferPredefinedProject && predefinedProjectOrigin != null ? predefinedProjectOrigin : furniture;
    }

    @Override
    public OptionManager optionManager() {
        // Always null here, so callers of optionManager on a configuration must handle null.
        return null;
    }

    public final Set<Optionable> currentOptionables() {
        return currentOptionables;
    }

    @Override
    public BigDecimal rawPrice(boolean withVAT) {
        // Always null for a configuration, whatever the value of withVAT.
        return null;
    }

    @Override
    public <RETURN> RETURN withPriceDisplayMode(final TaxMode showPriceMode, final PriceDisplayMode volatileModeToForce,
                                                final PriceDisplayMode coType, final UserPriceChoice coName,
                                                final PromoPriceEnabling promoPriceEnabling, final Function<Priceable, RETURN> function) {
        // Passes this configuration as the priceable, so the price manager computes under the
        // requested modes for the whole configuration.
        return priceManager.withPriceDisplayMode(showPriceMode, volatileModeToForce, coType, coName, promoPriceEnabling, this, function);
    }

}
