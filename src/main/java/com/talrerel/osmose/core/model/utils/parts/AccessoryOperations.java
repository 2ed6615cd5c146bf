/*
 * Works out which accessories a configuration gets when an accessory is auto-applied, removed, or
 * filled in by default. `linkedPartInstances` walks the structure and every accessory of a
 * configuration and collects part instances at locations linked to a seed accessory's own
 * location. `accessoriesToAutoApplyFor` and `accessoriesToRemoveFor` turn those instances into
 * copies to add or accessories to drop. `defaultAccessoriesInternal` fills each target
 * modifiable's free locations in this order: priority items, copies of the old accessory's
 * children, then theme items. It then applies the results to the working copy and calls itself on
 * them until a pass adds nothing. Most helpers append to a shared output list of
 * `AccessoryReplacement` and shrink a shared list of free locations, so the order of calls decides
 * which source fills a location.
 */
package com.talrerel.osmose.core.model.utils.parts;

import functions.Function;
import functions.Producer;

import app.android.util.CollectionUtils;
import app.android.util.Pair2;

import com.talrerel.osmose.core.model.configuration.ModelConfiguration;
import com.talrerel.osmose.core.model.enums.assembly.LocationOrientation;
import com.talrerel.osmose.core.model.interfaces.Modifiable;
import com.talrerel.osmose.core.model.interfaces.parts.PartInstance;
import com.talrerel.osmose.core.model.interfaces.parts.PartsCreator;
import com.talrerel.osmose.core.model.objects.runtime.BaseThemeInstance;
import com.talrerel.osmose.core.model.objects.runtime.Configuration;
import com.talrerel.osmose.core.model.objects.runtime.configuration.ModuleManager;
import com.talrerel.osmose.core.model.objects.runtime.configurationconverter.PartToDisplay;
import com.talrerel.osmose.core.model.objects.server.Accessory;
import com.talrerel.osmose.core.model.objects.server.AssemblyLocation;
import com.talrerel.osmose.core.model.objects.server.BasePart;
import com.talrerel.osmose.core.model.objects.server.BaseTarget;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holder of static helpers only; the private constructor keeps it from being instantiated.
 */
final class AccessoryOperations {
    private AccessoryOperations() {
    }

    /**
     * Builds a copy of seed for each part instance linked to it in workingCopy. Results are
     * checked and stored against originalConfig. An instance is skipped when its parent is not
     * found in originalConfig, or when indexFromLeft is given and that parent sits on another
     * module. Each result records, as the replaced accessory, whatever originalConfig already
     * holds on that parent and target, which may be null.
     */
    public static List<AccessoryReplacement> accessoriesToAutoApplyFor(
        PartsCreator partsCreator,
        Configuration workingCopy,
        Configuration originalConfig,
        Accessory seed,
        Integer indexFromLeft,
        List<Long> parentIdsAlreadyFilled,
        Boolean useApproximativeMatching
    ) {
        // Seed is stored as displayed before any linked instance is looked up, and the copies are
        // stored only after every instance has been handled.
        originalConfig.storeDisplayedPart(seed, true);
        // Passing false for existing makes the search use the seed's best compatible locations
        // plus config-target links, rather than every compatible location.
        List<PartInstance> partInstances = linkedPartInstances(
            workingCopy,
            seed,
            parentIdsAlreadyFilled,
            false,
            useApproximativeMatching
        );
        List<AccessoryReplacement> results = new ArrayList<>();
        for (PartInstance partInstance : partInstances) {
            long parentId = partInstance.location().parentId;
            // A null parent means the linked instance has no modifiable in originalConfig, so
            // nothing can be placed there.
            Modifiable linkedModifiable = originalConfig.modifiableForInstanceId(parentId, false);
            // check that modifiable is on the requested module if any
            if (linkedModifiable == null || (indexFromLeft != null && indexFromLeft != linkedModifiable.moduleManager().moduleIndexFromLeft())) {
                continue;
            }
            // Null when the location is still empty; the replacement then carries no old accessory
            // and no old module manager.
            Accessory accessoryOnLocation = originalConfig.accessoryOnParentAndLocation(
                parentId,
                partInstance.compatibility().targetId
            );
            // Tries a plain copy of seed first, then its config choices; when neither can be
            // created this instance adds nothing to results.
            addAccessoryIfPossible(partsCreator, originalConfig, results, partInstance, linkedModifiable, seed, accessoryOnLocation);
        }
        // Only the new accessories in results are stored here; replaced accessories are left as
        // they are in originalConfig.
        for (AccessoryReplacement result : results) {
            originalConfig.storeDisplayedPart((Accessory) result.newModifiable, true);
        }
        return results;
    }

    /**
     * Lists accessories of workingCopy that sit on instances linked to seed, using every
     * compatible location (existing is true). Approximative matching follows the global
     * ModelConfiguration flag rather than a parameter. Accessories that seed matches are kept, as
     * are those on another module when indexFromLeft is given.
     */
    public static List<Accessory> accessoriesToRemoveFor(
        Configuration workingCopy,
        Accessory seed,
        Integer indexFromLeft,
        List<Long> parentIdsAlreadyFilled,
        Producer factory
    ) {
        List<PartInstance> partInstances = linkedPartInstances(
            workingCopy,
            seed,
            parentIdsAlreadyFilled,
            true,
            ModelConfiguration.isApproximativeAccessoryMatchingEnabled
        );
        List<Accessory> results = new ArrayList<>();
        for (PartInstance partInstance : partInstances) {
            Accessory linkedAccessory;
            // With a factory, the accessory for an instance comes from
            // factory.produce(workingCopy, partInstance) and is cast to Accessory; without one it
            // is looked up by instance id.
            if (factory == null) {
                linkedAccessory = workingCopy.accessoryForInstanceId(partInstance.id());
            } else {
                linkedAccessory = (Accessory) factory.produce(workingCopy, partInstance);
            }
            // A missing accessory or one equal to seed by matches is not a removal candidate.
            if (linkedAccessory == null || seed.matches(linkedAccessory)) {
                continue;
            }
            // When indexFromLeft is null, candidates from all modules are returned.
            if (indexFromLeft != null && linkedAccessory.moduleManager().moduleIndexFromLeft() != indexFromLeft) {
                continue;
            }
            results.add(linkedAccessory);
        }
        return results;
    }

    /**
     * Adds the accessory at the corresponding {@link PartInstance} if it's possible.
     * First tries the current item.
     * Fallbacks to the item choice list if last try failed
     * to create an item.
     * If both behaviours failed to add any item to the output,
     * returns false.
     <p>Note :
     Retains the information wether the accessory was replacing a preexisting one by setting the {@link
     AccessoryReplacement#oldAccessory}<p/>
     * @param partsCreator used to create the new {@link com.talrerel.osmose.core.model.objects.server.BasePart}
     * @param workingCopy model on which the new part should be added for compatibility checks
     * @param outputParts collection of {@link AccessoryReplacement} to add the new item to
     * @param partInstance the part instance should be set to the builded item
     * @param targetModifiable the modifiable that the item should be applied on
     * @param accessory the part link should be set on by the builded item
     * @param oldAccessory the old accessory put on the same part-instance, can be {@code null}
     * @return true if the item added to the output, false otherwise
     */
    private static boolean addAccessoryIfPossible(
        PartsCreator partsCreator,
        Configuration workingCopy,
        List<AccessoryReplacement> outputParts,
        PartInstance partInstance,
        Modifiable targetModifiable,
        Accessory accessory,
        Accessory oldAccessory
    ) {
        // Captured before any attempt, so each replacement records the module the old accessory
        // lived on; stays null when nothing is being replaced.
        ModuleManager oldModuleManager = oldAccessory != null ? oldAccessory.moduleManager() : null;
        // mainAccessory display attempt
        if (partsCreator.isPartAvailable(
            workingCopy,
            PartToDisplay.fromId(Modifiable.ModifiableType.ACCESSORIES, partInstance, targetModifiable, accessory.id())
        )) {
            // The copy is bound to the target part instance; the flags passed here are true then
            // false, unlike theme defaults, which pass false and the theme item's own flag.
            Accessory newAccessory = accessory.copy(partInstance);
            outputParts.add(new AccessoryReplacement(newAccessory, oldAccessory, oldModuleManager, true, false));
            return true;
        } else
            // secondary accessory display attempt
            if (accessory.configChoices != null) {
                // Choices are tried in their set's iteration order; the first one for which
                // createPart returns non-null wins and the rest are not tried. An empty set falls
                // through to false.
                for (String configChoice : accessory.configChoices) {
                    Accessory newAccessory = (Accessory) partsCreator.createPart(
                        workingCopy,
                        PartToDisplay.fromConfigChoice(Modifiable.ModifiableType.ACCESSORIES, partInstance, targetModifiable, configChoice)
                    );
                    if (newAccessory != null) {
                        outputParts.add(new AccessoryReplacement(
                            newAccessory,
                            oldAccessory,
                            oldModuleManager,
                            true,
                            false
                        ));
                        return true;
                    }
                }
            }
        return false;
    }

    /**
     * Copies accessory onto targetLocation of targetModifiable without any availability check,
     * appends the replacement and returns the copy. The source accessory itself is recorded as the
     * one replaced, together with its own module manager.
     */
    public static Accessory addAccessoryReplacement(
        List<AccessoryReplacement> outputParts,
        Configuration workingCopy,
        Modifiable targetModifiable,
        Accessory accessory,
        AssemblyLocation targetLocation
    ) {
        Accessory newAccessory = accessory.copy(PartInstance.from(workingCopy, targetModifiable, targetLocation));
        outputParts.add(new AccessoryReplacement(
            newAccessory,
            accessory,
            accessory.moduleManager(),
            true,
            false
        ));
        return newAccessory;
    }

    /**
     * Reads the replacement's isCopyFromOldHierarchy flag, boxed as a Boolean; the method below
     * returns its negation.
     */
    public static Boolean isCopiedFromOldHierarchy(AccessoryReplacement item) {
        return item.isCopyFromOldHierarchy;
    }

    public static Boolean isNotCopiedFromOldHierarchy(AccessoryReplacement x) {
        return !x.isCopyFromOldHierarchy;
    }

    /**
     * Uses the accessory's own parent location as the reference and always enables approximative
     * matching. A null result means no candidate fits, which ends the loop in
     * replacementsForApproximativeMatches.
     */
    public static AssemblyLocation bestLocationForApproximativeMatch(
        Accessory accessory,
        List<AssemblyLocation> availableLocations
    ) {
        return accessory.bestCompatibleLocation(availableLocations, accessory.parentLocation(), true);
    }

    /**
     * Runs the overridden-accessory removal twice, first for replacements accepted by
     * AccessoryReplacementFunction(0), then for those accepted by AccessoryReplacementFunction(1).
     * Removals from the first pass are already applied when the second pass scans the list.
     */
    private static void cleanDefaultAccessoriesOutput(
        PartsUtils.DefaultPartsConfig config,
        List<AccessoryReplacement> accessoriesOutput
    ) {
        cleanDefaultAccessoriesOutputPass(config, accessoriesOutput, new AccessoryReplacementFunction(0));
        cleanDefaultAccessoriesOutputPass(config, accessoriesOutput, new AccessoryReplacementFunction(1));
    }

    /**
     * For each replacement selected by shouldFix, it finds the instances linked to its new
     * accessory in the working copy. Every linked instance holding a different existing accessory
     * is marked for removal. If the replacement comes from the theme, the new accessory's own
     * relationship id is marked instead and the scan for that replacement stops. At the end, every
     * output entry whose new modifiable's idAsParent is marked is removed.
     */
    private static void cleanDefaultAccessoriesOutputPass(PartsUtils.DefaultPartsConfig config, List<AccessoryReplacement> accessoriesOutput, Function shouldFix) {
        List<Long> overridenAccesoriesIds = new ArrayList<>();
        List<AccessoryReplacement> replacementCandidates = new ArrayList<>();
        for (final AccessoryReplacement replacement : accessoriesOutput) {
            if (!(Boolean) shouldFix.call(replacement)) {
                continue;
            }
            Accessory accessory = (Accessory) replacement.newModifiable;
            accessory.parentLocation();
            List<PartInstance> partInstances = AccessoryOperations.linkedPartInstances(
                    config.workingCopy,
                    accessory,
                    new ArrayList<>(),
                    true,
                    ModelConfiguration.isApproximativeAccessoryMatchingEnabled
            );
            for (PartInstance instance : partInstances) {
                Accessory other = config.workingCopy.accessoryForInstanceId(instance.id());
                // An instance that already holds an accessory matching this one is not an
                // override.
                if (other != null && other.matches(accessory)) {
                    continue;
                }
                // This check does not depend on the instance, so an accessory without a parent
                // modifiable marks nothing at all.
                if (accessory.parentModifiable() == null) {
                    continue;
                }
                if (other != null) {
                    if (replacement.isFromTheme) {
                        overridenAccesoriesIds.add(accessory.relationship().id());
                        break;
                    }
                    overridenAccesoriesIds.add(instance.id());
                }
            }
        }
        if (!overridenAccesoriesIds.isEmpty()) {
            Iterator<AccessoryReplacement> iterator = accessoriesOutput.iterator();
            while (iterator.hasNext()) {
                AccessoryReplacement accessoryReplacement = iterator.next();
                Modifiable modifiable = accessoryReplacement.newModifiable;
                long idAsParent = modifiable.idAsParent();

                // idAsParent is boxed to Long, so contains compares ids by value.
                if (overridenAccesoriesIds.contains(idAsParent)) {
                    iterator.remove();
                }
            }
        }
        accessoriesOutput.addAll(replacementCandidates);
    }

    /**
     * Computes default accessories for every entry of config.modifiables. The two caches are
     * shared across calls, including the recursive ones, so each part is created once. When
     * nestedCall is false the call is the top level: it may return the floor layout alone, and it
     * runs the cleaning and appends the floor layout at the end. Nested calls skip all of these.
     */
    public static List<AccessoryReplacement> defaultAccessoriesInternal(
        PartsUtils.DefaultPartsConfig config,
        Map<Long, Accessory> availableAccessoriesCache,
        Map<String, Accessory> availableAccessoriesByChoiceCache,
        final boolean nestedCall
    ) {
        // When the furniture's accessory config is not configurable, no accessories at all are
        // produced, not even a floor layout.
        if (!config.workingCopy.furniture().accessoryConfig().isConfigurable) {
            return new ArrayList<>();
        }
        List<AccessoryReplacement> outputParts = new ArrayList<>();
        // At the top level, a non-empty floor layout wins: it is returned at once and no other
        // defaults are computed.
        if (!nestedCall) {
            // a generated floor layout is returned as is
            List<AccessoryReplacement> floorAccessories = FloorLayout.generateFloorLayout(config);
            outputParts.addAll(floorAccessories);
            if (!outputParts.isEmpty()) {
                return outputParts;
            }
        }

        // For each entry, newModifiable is the target, oldAccessory is the seed whose children may
        // be copied, and oldModuleManager is used for orientation matching.
        for (AccessoryReplacement result : config.modifiables) {
            Modifiable targetModifiable = result.newModifiable;
            Accessory seed = result.oldAccessory;
            ModuleManager oldModuleManager = result.oldModuleManager;
            // A copy of the targets, so the removals below only track which locations are still
            // free for this entry.
            List<AssemblyLocation> locationsToDisplayAccessory = new ArrayList<>(targetModifiable.allTargets(Modifiable.ModifiableType.ACCESSORIES));
            // queue has priority on accessory seed
            List<AccessoryReplacement> queue = config.priorities;
            // A queued accessory goes only on the modifiable whose idAsParent equals its
            // relationship parent id, and only at the location whose id equals its compatibility
            // target. Each location it fills is dropped, so later steps leave it alone.
            if (queue != null) {
                for (AccessoryReplacement queueItem : queue) {
                    Modifiable queueModifiable = queueItem.newModifiable;
                    if (!(queueModifiable instanceof Accessory)) {
                        continue;
                    }
                    Accessory queuedAccessory = (Accessory) queueModifiable;
                    long queuedPartParentId = queuedAccessory.relationship().location().parentId;
                    if (targetModifiable.idAsParent() != queuedPartParentId) {
                        continue;
                    }
                    Iterator<AssemblyLocation> locationIterator = locationsToDisplayAccessory.iterator();
                    while (locationIterator.hasNext()) {
                        AssemblyLocation locationToDisplayAccessory = locationIterator.next();
                        if (locationToDisplayAccessory.id() != queuedAccessory.relationship().compatibility().targetId) {
                            continue;
                        }
                        // Priority items are placed without an availability check.
                        addAccessoryReplacement(
                            outputParts,
                            config.workingCopy,
                            targetModifiable,
                            queuedAccessory,
                            locationToDisplayAccessory
                        );
                        locationIterator.remove();
                    }
                }
            }
            // remove existing accessory loc
            if (!config.overwriteExistingAccessories) {
                // removes all locations where there's already an accessory
                Iterator<AssemblyLocation> locationIterator = locationsToDisplayAccessory.iterator();
                while (locationIterator.hasNext()) {
                    AssemblyLocation targetLocation = locationIterator.next();
                    // The check runs against the working copy, so accessories placed in earlier
                    // entries or passes also block a location.
                    Accessory alreadyExisting = config.workingCopy.accessoryOnParentAndLocation(
                        targetModifiable.idAsParent(),
                        targetLocation.id()
                    );
                    if (alreadyExisting != null) {
                        locationIterator.remove();
                    }
                }
            }
            // copy from seed same loc, same orientation or same config target
            if (config.recreateHierarchy && (seed != null || oldModuleManager != null)) {
                // Recomputed for each entry from config.seed rather than the entry's own seed. It
                // is null when config.seed is null, in which case no location counts as linked.
                List<PartInstance> partInstancesLinkedToSeed = partInstancesLinkedToSeed(config);

                Iterator<AssemblyLocation> iterator = locationsToDisplayAccessory.iterator();
                while (iterator.hasNext()) {
                    AssemblyLocation locationOnTarget = iterator.next();
                    // Locations the seed auto-applies to are skipped but stay in the list, so the
                    // theme step below can still fill them.
                    if (isLocationLinkedToSeed(partInstancesLinkedToSeed, targetModifiable, locationOnTarget)) {
                        continue;
                    }
                    // Tried in order: a child of the old accessory at the same location id, then
                    // one sharing a config target, then the accessory at the same modular
                    // orientation on the old module. The first success removes the location.
                    boolean found = false;
                    if (seed != null) {
                        found = replacementFromSameLocation(
                            outputParts,
                            config.originalConfig,
                            config.workingCopy,
                            targetModifiable,
                            seed,
                            locationOnTarget
                        );
                        if (!found) {
                            found = replacementFromSameConfigTargetLocation(
                                config.partsCreator,
                                outputParts,
                                config.originalConfig,
                                config.workingCopy,
                                targetModifiable,
                                seed,
                                locationOnTarget
                            );
                        }
                    }
                    if (!found && oldModuleManager != null) {
                        found = replacementFromSameOrientation(
                            config.partsCreator,
                            outputParts,
                            config.originalConfig,
                            oldModuleManager,
                            config.workingCopy,
                            targetModifiable,
                            locationOnTarget
                        );
                    }
                    if (found) {
                        iterator.remove();
                    }
                }
                // Runs after the exact matches, so it only sees locations that are still free; it
                // removes the locations it fills from the same list.
                if (config.useApproximativeMatching && seed != null) {
                    replacementsForApproximativeMatches(
                        config.partsCreator,
                        outputParts,
                        config.originalConfig,
                        config.workingCopy,
                        targetModifiable,
                        seed,
                        locationsToDisplayAccessory,
                        partInstancesLinkedToSeed
                    );
                }
            }
            // apply same style as theme by default
            for (AssemblyLocation locationToDisplayAccessory : locationsToDisplayAccessory) {
                // Each free location tries the theme items for that target in order; the while
                // condition stops at the first item that yields an accepted accessory.
                final BaseThemeInstance themeInstance = config.workingCopy.assemblyThemeInstance();
                boolean isLimitedToFirstItem = false;
                Iterator<BaseThemeInstance.ThemeItem> iterator = themeInstance.itemsOnTarget(
                        locationToDisplayAccessory,
                        result.newModifiable.idAsParent()
                ).iterator();
                while (iterator.hasNext() && !isLimitedToFirstItem) {
                    BaseThemeInstance.ThemeItem themeItem = iterator.next();
                    List<String> itemsToAddIncrementalAnchorId = new ArrayList<>();
                    // With parametric information and an incremental-anchor item, one part
                    // instance is tried per target suffix. Otherwise a single null anchor is used.
                    if (config.originalConfig.hasParametricInformation() && themeItem.hasIncrementalAnchorId()) {
                        itemsToAddIncrementalAnchorId.addAll(config.originalConfig.parametricInformation().suffixesForTargets());
                    } else {
                        itemsToAddIncrementalAnchorId.add(null);
                    }
                    // isLimitedToFirstItem is only checked by the while loop, so after an
                    // accessory is accepted the remaining anchors of the same item still run. For
                    // example, with three suffixes one theme item can add up to three accessories
                    // on one location.
                    for (String anchorId : itemsToAddIncrementalAnchorId) {
                        PartInstance partInstance = PartInstance.from(config.workingCopy, targetModifiable, locationToDisplayAccessory, anchorId);
                        // The item's config choices come first and its plain id last, so a choice
                        // is preferred over the item itself.
                        List<PartToDisplay> itemsToCreate = new ArrayList<>();

                        Set<String> itemConfigChoices = themeItem.itemConfigChoices;
                        if (itemConfigChoices != null) {
                            for (String itemConfigChoice : itemConfigChoices) {
                                itemsToCreate.add(PartToDisplay.fromConfigChoice(
                                    Modifiable.ModifiableType.ACCESSORIES,
                                    partInstance,
                                    targetModifiable,
                                    itemConfigChoice
                                ));
                            }
                        }
                        PartToDisplay partToDisplay = PartToDisplay.fromId(Modifiable.ModifiableType.ACCESSORIES, partInstance, targetModifiable, themeItem.id());
                        itemsToCreate.add(partToDisplay);
                        for (PartToDisplay itemToCreate : itemsToCreate) {
                            // Parts are created through the shared caches, keyed by id and by
                            // config choice.
                            Accessory newAccessory = (Accessory) PartsUtils.createAccessoryWithCache(
                                config.partsCreator,
                                config.workingCopy,
                                itemToCreate,
                                availableAccessoriesCache,
                                availableAccessoriesByChoiceCache
                            );
                            if (newAccessory == null) {
                                continue;
                            }
                            // In batched mode, construction data is filled for this single
                            // accessory before canBeUsedAsDefaultOnLocation examines it.
                            if (config.partsCreator.useBatchedFill() && !newAccessory.isConstructionDataReady()) {
                                List<Accessory> singleItemToFill = new ArrayList<>();
                                singleItemToFill.add(newAccessory);
                                config.partsCreator.fillConstructionData(
                                        config.workingCopy.requireCatalog(),
                                        singleItemToFill
                                );
                            }
                            // True when the theme has no item for this target id at all.
                            boolean shouldRemoveOnThemeSwitch = !themeInstance.hasItemForTargetId(locationToDisplayAccessory.id());
                            if (newAccessory.canBeUsedAsDefaultOnLocation(shouldRemoveOnThemeSwitch, locationToDisplayAccessory.id())) {
                                outputParts.add(new AccessoryReplacement(
                                    newAccessory,
                                    null,
                                    oldModuleManager,
                                    false,
                                    themeItem.isFromTheme
                                ));
                                // no further theme item is tried on this location
                                isLimitedToFirstItem = true;
                            }
                            // Only the first candidate that is actually created is judged. For
                            // example, if choice a yields null and choice b yields an accessory
                            // that is rejected, the plain id is never tried and the next anchor
                            // follows.
                            break;
                        }
                    }
                }
            }
        }
        // An empty pass ends the recursion; at the top level the floor layout is still appended.
        if (outputParts.isEmpty()) {
            if (!nestedCall) {
                List<AccessoryReplacement> floorAccessories = FloorLayout.generateFloorLayout(config);
                outputParts.addAll(floorAccessories);
            }
            return outputParts;
        }
        // Fills construction data (false) and stores the new accessories in the working copy, so
        // the nested pass sees them and treats each one as a target modifiable.
        fillAndApplyAccessories(config.partsCreator, config.workingCopy, outputParts, false);
        // Calls itself again with the added items to completed theme instance
        PartsUtils.DefaultPartsConfig newConfig = config.copy();
        // Each new accessory becomes a target. For theme defaults the old accessory is null, so
        // only the priority and theme steps can fill their locations.
        newConfig.modifiables = outputParts;
        List<AccessoryReplacement> newOutputs = defaultAccessoriesInternal(newConfig, availableAccessoriesCache, availableAccessoriesByChoiceCache, true);
        // Nested results are appended after this pass's own, in depth order.
        outputParts.addAll(newOutputs);
        if (!nestedCall) {
            // Cleaning runs once, over the combined output of all passes, and only at the top
            // level.
            cleanDefaultAccessoriesOutput(config, outputParts);
        }
        if (!nestedCall) {
            List<AccessoryReplacement> floorAccessories = FloorLayout.generateFloorLayout(config);
            outputParts.addAll(floorAccessories);
        }
        return outputParts;
    }

    /**
     * Casts every newModifiable to Accessory. In batched mode it first fills either accessory data
     * or construction data for the whole list in one call. It then sorts the parts by level and,
     * for each one whose parent is found in config, applies its instance state from its shade
     * styles and stores it as displayed.
     */
    public static void fillAndApplyAccessories(
        PartsCreator partsCreator,
        Configuration config,
        List<AccessoryReplacement> partReplacementList,
        boolean withAccessoryData
    ) {
        List<Accessory> replacementParts = new ArrayList<>();
        for (AccessoryReplacement result : partReplacementList) {
            replacementParts.add((Accessory) result.newModifiable);
        }
        if (partsCreator.useBatchedFill()) {
            if (withAccessoryData) {
                partsCreator.fillAccessoryData(
                        config.requireCatalog(),
                        replacementParts
                );
            } else {
                partsCreator.fillConstructionData(
                        config.requireCatalog(),
                        replacementParts
                );
            }
        }
        BasePart.sortByLevel(replacementParts);
        for (Accessory newAccessory : replacementParts) {
            long parentId = newAccessory.relationship().location().parentId;
            Modifiable parent = config.modifiableForInstanceId(parentId, false);
            // Accessories whose parent is missing from config get neither instance state nor a
            // stored display.
            if (parent == null) {
                continue;
            }
            PartsUtils.applyInstanceState(
                    config.instanceState(newAccessory.idAsParent()),
                    newAccessory.shadeOpacityStyle(),
                    newAccessory.shadeRotationStyle()
            );
            config.storeDisplayedPart(newAccessory, true);
        }
    }

    /**
     * A null list means no seed, so no location counts as linked. A location is linked when some
     * instance has the same parent id and the same compatibility target id.
     */
    private static boolean isLocationLinkedToSeed(
        List<PartInstance> partInstancesLinkedToSeed,
        Modifiable targetModifiable,
        AssemblyLocation locationOnTarget
    ) {
        if (partInstancesLinkedToSeed == null) {
            return false;
        }
        for (PartInstance partInstance : partInstancesLinkedToSeed) {
            if (partInstance.location().parentId == targetModifiable.idAsParent() &&
                partInstance.compatibility().targetId == locationOnTarget.id()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Collects instances on one modifiable that link to seedLocation. On the seed's own parent,
     * the seed location itself and any location whose id appears in parentIdsAlreadyFilled are
     * dropped. With existing, every compatible location is taken. Otherwise the best compatible
     * locations are taken, plus those that seedLocation's config targets say to link. Only
     * locations that auto-apply everywhere become instances.
     */
    private static List<PartInstance> linkedPartInstance(
        Configuration config,
        Accessory seed,
        AssemblyLocation seedLocation,
        Modifiable modifiable,
        List<Long> parentIdsAlreadyFilled,
        Boolean existing,
        Boolean useApproximativeMatching
    ) {
        boolean isSeedModifiabl = seed.relationship().location().parentId == modifiable.idAsParent();
        Collection<AssemblyLocation> candidateLocations = modifiable.overridableTargets(Modifiable.ModifiableType.ACCESSORIES);
        if (isSeedModifiabl) {
            candidateLocations.remove(seedLocation);
            if (!parentIdsAlreadyFilled.isEmpty()) {
                Iterator<AssemblyLocation> iterator = candidateLocations.iterator();
                while (iterator.hasNext()) {
                    AssemblyLocation next = iterator.next();
                    if (parentIdsAlreadyFilled.contains(next.id())) {
                        iterator.remove();
                    }
                }
            }
        }
        // A set, so a location found both by compatibility and by a config-target link yields a
        // single instance. Output order therefore follows hash order, not candidate order.
        Set<AssemblyLocation> locationsToLink = new HashSet<>();
        // first uses compatibility
        if (existing) {
            locationsToLink.addAll(seed.allCompatibleLocations(candidateLocations));
        } else {
            locationsToLink.addAll(
                seed.bestCompatibleLocations(
                    candidateLocations,
                    seedLocation,
                    useApproximativeMatching
                )
            );

            // uses shouldLinkAutoApplyTo if necessary
            if (seedLocation.configTargets() != null) {
                // When the seed has config choices, every candidate may be linked through config
                // targets; otherwise only compatible ones may.
                List<AssemblyLocation> allLocations = seed.configChoices != null
                    ? new ArrayList<>(candidateLocations)
                    : seed.allCompatibleLocations(candidateLocations);
                for (AssemblyLocation currentLocation : allLocations) {
                    if ((Boolean) seedLocation.shouldLinkAutoApplyTo(currentLocation).first) {
                        locationsToLink.add(currentLocation);
                    }
                }
            }
        }
        List<PartInstance> outputInstances = new ArrayList<>();
        for (AssemblyLocation locationToLink : locationsToLink) {
            if (!locationToLink.autoApplyEverywhere()) {
                continue;
            }
            // The instance is built against the seed's own configuration, not the config
            // parameter.
            outputInstances.add(PartInstance.from(seed.configuration(), modifiable, locationToLink));
        }
        return outputInstances;
    }

    /**
     * Returns nothing when the seed has no parent target or its location does not auto-apply
     * everywhere. Otherwise it gathers the instances from the structure first, then from each
     * accessory of config.
     */
    private static List<PartInstance> linkedPartInstances(
        Configuration config,
        Accessory seed,
        List<Long> parentIdsAlreadyFilled,
        Boolean existing,
        Boolean useApproximativeMatching
    ) {
        List<PartInstance> outputInstances = new ArrayList<>();
        AssemblyLocation seedLocation = (AssemblyLocation) seed.parentTarget();
        if (seedLocation == null) {
            return outputInstances;
        }
        if (!seedLocation.autoApplyEverywhere()) {
            return outputInstances;
        }
        Modifiable structure = config.structure();
        outputInstances.addAll(
            linkedPartInstance(
                config,
                seed,
                seedLocation,
                structure,
                parentIdsAlreadyFilled,
                existing,
                useApproximativeMatching
            )
        );
        for (Modifiable modifiable : config.accessories().values()) {
            outputInstances.addAll(
                linkedPartInstance(
                    config,
                    seed,
                    seedLocation,
                    modifiable,
                    parentIdsAlreadyFilled,
                    existing,
                    useApproximativeMatching
                )
            );
        }
        return outputInstances;
    }

    /**
     * Returns null rather than an empty list when there is no seed; isLocationLinkedToSeed relies
     * on that null.
     */
    private static List<PartInstance> partInstancesLinkedToSeed(PartsUtils.DefaultPartsConfig config) {
        List<PartInstance> outputInstances = null;
        Accessory seed = config.seed;
        if (seed != null) {
            outputInstances = linkedPartInstances(
                config.workingCopy,
                seed,
                new ArrayList<Long>(),
                false,
                config.useApproximativeMatching
            );
        }
        return outputInstances;
    }

    /**
     * Copies the first child of seed, taken from originalConfig, whose parent location shares at
     * least one config target with locationOnTarget and can be placed there. A location without
     * config targets never matches. The child is passed as both the accessory and the one
     * replaced.
     */
    private static boolean replacementFromSameConfigTargetLocation(
        PartsCreator partsCreator,
        List<AccessoryReplacement> outputParts,
        Configuration originalConfig,
        Configuration workingCopy,
        Modifiable targetModifiable,
        Accessory seed,
        AssemblyLocation locationOnTarget
    ) {
        final Set<String> locationOnTargetConfigTargets = locationOnTarget.configTargets();
        if (locationOnTargetConfigTargets == null) {
            return false;
        }
        for (Accessory alreadyExisting : originalConfig.accessoriesOnParent(seed.idAsParent())) {
            BaseTarget alreadyExistingLocation = alreadyExisting.parentLocation();
            if (alreadyExistingLocation == null) {
                continue;
            }
            Set<String> alreadyExistingLocationConfigTargets = alreadyExistingLocation.configTargets();
            // A single shared config target string is enough; children whose location has no
            // config targets are passed as null to intersects.
            if (!CollectionUtils.intersects(locationOnTargetConfigTargets, alreadyExistingLocationConfigTargets)) {
                continue;
            }
            PartInstance partInstance = PartInstance.from(workingCopy, targetModifiable, locationOnTarget);
            if (addAccessoryIfPossible(partsCreator, workingCopy, outputParts, partInstance, targetModifiable, alreadyExisting, alreadyExisting)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Takes the child of seed in originalConfig that sits at a location with the same id as
     * locationOnTarget and copies it over without an availability check.
     */
    private static boolean replacementFromSameLocation(
        List<AccessoryReplacement> outputParts,
        Configuration originalConfig,
        Configuration workingCopy,
        Modifiable targetModifiable,
        Accessory seed,
        AssemblyLocation locationOnTarget
    ) {
        Accessory alreadyExisting = originalConfig.accessoryOnParentAndLocation(
            seed.idAsParent(),
            locationOnTarget.id()
        );
        if (alreadyExisting != null) {
            addAccessoryReplacement(outputParts, workingCopy, targetModifiable, alreadyExisting, locationOnTarget);
            return true;
        }
        return false;
    }

    /**
     * Only for modular working copies, target locations with a modular orientation, and an old
     * module that is not the structure module. The old module maps the orientation to a pair of
     * parent modifiable and location; the accessory found there in originalConfig is copied if
     * addAccessoryIfPossible succeeds.
     */
    private static boolean replacementFromSameOrientation(
        PartsCreator partsCreator,
        List<AccessoryReplacement> outputParts,
        Configuration originalConfig,
        ModuleManager oldModuleManager,
        Configuration workingCopy,
        Modifiable targetModifiable,
        AssemblyLocation locationOnTarget
    ) {
        if (!workingCopy.isModular()) {
            return false;
        }
        LocationOrientation targetOrientation = locationOnTarget.orientation();
        if (!targetOrientation.isModularOrientation) {
            return false;
        }
        if (oldModuleManager.isStructureModule()) {
            return false;
        }
        Pair2 linkedModularLocation = oldModuleManager.modularLocationForOrientation(
            targetOrientation
        );
        if (linkedModularLocation == null) {
            return false;
        }

        Accessory alreadyExisting = originalConfig.accessoryOnParentAndLocation(
            ((Modifiable) linkedModularLocation.first).idAsParent(),
            ((AssemblyLocation) linkedModularLocation.second).id()
        );
        if (alreadyExisting == null) {
            return false;
        }
        PartInstance partInstance = PartInstance.from(workingCopy, targetModifiable, locationOnTarget);
        return addAccessoryIfPossible(partsCreator, workingCopy, outputParts, partInstance, targetModifiable, alreadyExisting, alreadyExisting);
    }

    /**
     * Candidates are the children of seed in originalConfig, minus any whose id equals the id of a
     * part already in outputParts. Each candidate repeatedly takes its best remaining location,
     * skipping those linked to the seed. So one part can be placed on several locations when each
     * is available. Every placed location is also removed from the caller's list, keeping the
     * theme step off it.
     */
    private static void replacementsForApproximativeMatches(
        PartsCreator partsCreator,
        List<AccessoryReplacement> outputParts,
        Configuration originalConfig,
        Configuration workingCopy,
        Modifiable targetModifiable,
        Accessory seed,
        List<AssemblyLocation> locationsToDisplayAccessory,
        List<PartInstance> partInstancesLinkedToSeed
    ) {
        if (locationsToDisplayAccessory.isEmpty()) {
            return;
        }
        Map<Long, Accessory> linkableParts = new HashMap<>();
        for (Accessory linkableCandidate : originalConfig.accessoriesOnParent(seed.idAsParent())) {
            linkableParts.put(linkableCandidate.id(), linkableCandidate);
        }
        for (AccessoryReplacement partReplacementResult : outputParts) {
            Modifiable replacement = partReplacementResult.newModifiable;
            if (replacement instanceof BasePart) {
                linkableParts.remove(((BasePart) replacement).id());
            }
        }
        if (linkableParts.isEmpty()) {
            return;
        }
        for (final Accessory part : linkableParts.values()) {
            List<AssemblyLocation> candidateLocations = new ArrayList<>(locationsToDisplayAccessory);
            AssemblyLocation bestLocation = bestLocationForApproximativeMatch(part, candidateLocations);
            while (bestLocation != null) {
                if (!isLocationLinkedToSeed(partInstancesLinkedToSeed, targetModifiable, bestLocation)) {
                    PartInstance partInstance = PartInstance.from(workingCopy, targetModifiable, bestLocation);
                    // tries to display the accessory
                    PartToDisplay partToDisplay = PartToDisplay.fromId(Modifiable.ModifiableType.ACCESSORIES, partInstance, targetModifiable, part.id());
                    if (partsCreator.isPartAvailable(workingCopy, partToDisplay)) {
                        addAccessoryReplacement(outputParts, workingCopy, targetModifiable, part, bestLocation);
                        // location won't be available anymore
                        locationsToDisplayAccessory.remove(bestLocation);
                    }
                }
                // The location just tried is dropped from the local list, so the next call chooses
                // among fewer candidates; the loop ends when no location is returned.
                candidateLocations.remove(bestLocation);
                bestLocation = bestLocationForApproximativeMatch(part, candidateLocations);
            }
        }
    }
}
