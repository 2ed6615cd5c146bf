/*
 * Works out which accessories and shades a configuration should gain, and creates the matching
 * part objects through a PartsCreator, reusing cached parts where it can. Most public entry points
 * seed a list of AccessoryReplacement entries (the structure, sometimes every current accessory).
 * They set flags on a DefaultPartsConfig and hand it to defaultPartsInternal. That method runs the
 * accessory pass first and the shade pass second, so the shade pass sees the new accessories as
 * possible parents. Each pass reads the catalog of the original configuration and works against a
 * separate working copy. Separate helpers compute shade rotation, apply opacity and rotation
 * states, and sort accessories.
 */
package com.talrerel.osmose.core.model.utils.parts;

import functions.Producer;

import com.talrerel.osmose.core.model.enums.shades.ShadeOpacityStyle;
import com.talrerel.osmose.core.model.enums.shades.ShadeRotationStyle;
import com.talrerel.osmose.core.model.interfaces.Modifiable;
import com.talrerel.osmose.core.model.interfaces.parts.PartInstance;
import com.talrerel.osmose.core.model.interfaces.parts.PartsCreator;
import com.talrerel.osmose.core.model.objects.runtime.Configuration;
import com.talrerel.osmose.core.model.objects.runtime.InstanceState;
import com.talrerel.osmose.core.model.objects.runtime.configuration.ModuleManager;
import com.talrerel.osmose.core.model.objects.runtime.configurationconverter.PartToDisplay;
import com.talrerel.osmose.core.model.objects.server.Accessory;
import com.talrerel.osmose.core.model.objects.server.BasePart;
import com.talrerel.osmose.core.model.objects.server.BaseTarget;
import com.talrerel.osmose.core.model.objects.server.Shade;
import com.talrerel.osmose.core.model.objects.server.Zone;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Parts utilities.
 */
public final class PartsUtils {

  /**
   * Only static members exist, so the constructor is private and never called.
   */
  private PartsUtils() {}

  /**
   * Parameter bundle read by defaultPartsInternal and by the internal methods of
   * AccessoryOperations and ShadeOperations. Its fields are package-private and start as null or
   * false, so each caller sets only what its case needs.
   */
  public static class DefaultPartsConfig {
    Accessory seed;
    Configuration originalConfig;
    Configuration workingCopy;
    PartsCreator partsCreator;
    List<AccessoryReplacement> modifiables;
    List<AccessoryReplacement> priorities;
    boolean recreateHierarchy;
    boolean useApproximativeMatching;
    boolean overwriteExistingAccessories;
    boolean overwriteExistingShades;
    boolean includeAccessories;
    boolean includeShades;
    boolean addMissingAutoApplies;

    /**
     * Shallow copy: the configurations, creator and lists are shared with this instance. Assigning
     * a new list to a field of the copy, as defaultPartsInternal does with modifiables, leaves the
     * source untouched. Adding to a shared list would change both.
     */
    public DefaultPartsConfig copy() {
      final DefaultPartsConfig config = new DefaultPartsConfig();
      config.seed = seed;
      config.originalConfig = originalConfig;
      config.workingCopy = workingCopy;
      config.partsCreator = partsCreator;
      config.modifiables = modifiables;
      config.priorities = priorities;
      config.recreateHierarchy = recreateHierarchy;
      config.useApproximativeMatching = useApproximativeMatching;
      config.overwriteExistingAccessories = overwriteExistingAccessories;
      config.overwriteExistingShades = overwriteExistingShades;
      config.includeAccessories = includeAccessories;
      config.includeShades = includeShades;
      config.addMissingAutoApplies = addMissingAutoApplies;
      return config;
    }
  }

  public static List<Accessory> accessoriesToRemoveOnAccessoryLoad(
    final Configuration configuration,
    final Accessory newAccessory,
    final Integer variation,
    final List<Long> customs,
    Producer computeDefaultData
  ) {
    // Pure delegation, kept here so callers use one entry point for accessory loading.
    return AccessoryOperations.accessoriesToRemoveFor(
      configuration,
      newAccessory,
      variation,
      customs,
      computeDefaultData
    );
  }

  /**
   * Seeds the structure and every current accessory, then runs only the accessory pass with
   * overwriteExistingAccessories set. The returned list therefore holds accessories and no shades.
   */
  public static List<BasePart<?, ?>> allAccessoriesFromTheme(
    final Configuration configuration,
    final PartsCreator partsCreator
  ) {
    final List<AccessoryReplacement> modifiables = new ArrayList<>();
    // Without a structure there is no root to attach defaults to, so a fresh, mutable empty list
    // is returned before any seeding.
    if (configuration.structure() == null) {
      return new ArrayList<>();
    }
    // Seeds carry no old accessory and no module manager; they are entries to build from, not
    // replacements of something else.
    modifiables.add(new AccessoryReplacement(
      configuration.structure(),
      null,
      null,
      false,
      false
    ));

    for (final Accessory accessory : configuration.accessories().values()) {
      modifiables.add(new AccessoryReplacement(
        accessory,
        null,
        null,
        false,
        false
      ));
    }
    final DefaultPartsConfig config = new DefaultPartsConfig();
    config.originalConfig = configuration;
    // originalConfig keeps the caller's object, used for catalog lookups, while the passes run
    // against the result of copy().
    config.workingCopy = configuration.copy();
    config.partsCreator = partsCreator;
    config.modifiables = modifiables;
    config.overwriteExistingAccessories = true;
    config.includeAccessories = true;
    return defaultPartsInternal(config);
  }

  /**
   * Mirrors allAccessoriesFromTheme but enables only the shade pass with overwriteExistingShades,
   * so the result holds shades only.
   */
  public static List<BasePart<?, ?>> allShadesFromTheme(
    final Configuration configuration,
    final PartsCreator partsCreator
  ) {
    final List<AccessoryReplacement> modifiables = new ArrayList<>();
    if (configuration.structure() == null) {
      return new ArrayList<>();
    }
    modifiables.add(new AccessoryReplacement(
      configuration.structure(),
      null,
      null,
      false,
      false
    ));

    for (final Accessory accessory : configuration.accessories().values()) {
      modifiables.add(new AccessoryReplacement(
        accessory,
        null,
        null,
        false,
        false
      ));
    }
    final DefaultPartsConfig config = new DefaultPartsConfig();
    config.originalConfig = configuration;
    config.workingCopy = configuration.copy();
    config.partsCreator = partsCreator;
    config.modifiables = modifiables;
    config.overwriteExistingShades = true;
    config.includeShades = true;
    return defaultPartsInternal(config);
  }

  /**
   * ACTIVATED maps to true and DEACTIVATED to false. Any other constant leaves that flag as it
   * was. A null style throws NullPointerException, because a switch on a null enum does.
   */
  public static void applyInstanceState(
    InstanceState instanceState,
    ShadeOpacityStyle opacity,
    ShadeRotationStyle rotation
  ) {
    switch (opacity) {
      case ACTIVATED:
        instanceState.setOpaque(true);
        break;
      case DEACTIVATED:
        instanceState.setOpaque(false);
        break;
      default:
        break;
    }

    switch (rotation) {
      case ACTIVATED:
        instanceState.setRotated(true);
        break;
      case DEACTIVATED:
        instanceState.setRotated(false);
        break;
      default:
        break;
    }
  }

  public static boolean canAutoApplyOnOtherZone(
    final Configuration configuration,
    final Zone zone,
    final PartInstance instance
  ) {
    // Pure delegation to ShadeOperations.
    return ShadeOperations.canAutoApplyOnOtherZone(configuration, zone, instance);
  }

  /**
   * Accessory flavour of createPartWithCache. Both maps are read and then updated with the
   * returned part.
   */
  public static BasePart<?, ?> createAccessoryWithCache(
    final PartsCreator partsCreator,
    final Configuration configuration,
    final PartToDisplay partToDisplay,
    final Map<Long, Accessory> accessoriesById,
    final Map<String, Accessory> accessoriesByReference
  ) {
    return createPartWithCache(
      partsCreator,
      Modifiable.ModifiableType.ACCESSORIES,
      configuration,
      partToDisplay,
      accessoriesById,
      accessoriesByReference
    );
  }

  /**
   * Checks the type, then looks for a reusable part through findInCache. A hit is reused when it
   * sits on the same target as the requested instance, or when the creator reports the part as
   * available. The hit is copied without runtime info, bound to the requested instance and linked
   * to the configuration. Example: cached target 7 and requested target 7 reuse it without asking
   * the creator; with a requested target of 8, reuse depends on isPartAvailable. Otherwise the
   * creator builds the part.
   */
  private static <T extends BasePart<?, ?>> BasePart<?, ?> createPartWithCache(
    final PartsCreator partsCreator,
    final Modifiable.ModifiableType type,
    final Configuration configuration,
    final PartToDisplay partToDisplay,
    final Map<Long, T> partsById,
    final Map<String, T> partsByReference
  ) {
    if (partToDisplay.type != type) {
      throw new IllegalArgumentException(
        "Cannot create " + type + " from the given type: " + partToDisplay.type
      );
    }
    BasePart<?, ?> newPart = null;
    final BasePart<?, ?> partFromCache = findInCache(
      type,
      configuration,
      partToDisplay,
      partsById,
      partsByReference
    );
    if (partFromCache != null) {
      final boolean samePart =
        partFromCache.relationship().compatibility().targetId ==
          partToDisplay.partInstance.compatibility().targetId;
      // A rejected hit leaves newPart null, so the creator is asked to build a fresh part below.
      if (samePart || partsCreator.isPartAvailable(configuration, partToDisplay)) {
        newPart = partFromCache.copyWithoutRuntimeInfo(partToDisplay.partInstance);
        newPart.linkTo(configuration);
      }
    }
    if (newPart == null) {
      newPart = partsCreator.createPart(configuration, partToDisplay);
    }
    // The creator may return null; then nothing is cached and null is returned to the caller.
    if (newPart != null) {
      // Stored under both keys so a later lookup by id or by internal reference finds it; an
      // earlier entry with the same key is replaced. The casts are unchecked and rely on the type
      // check above.
      partsById.put(newPart.id(), (T) newPart);
      partsByReference.put(newPart.internalReference(), (T) newPart);
    }
    return newPart;
  }

  public static BasePart<?, ?> createShadeWithCache(
    final PartsCreator partsCreator,
    final Configuration configuration,
    final PartToDisplay partToDisplay,
    final Map<Long, Shade> shadesById,
    final Map<String, Shade> shadesByReference
  ) {
    return createPartWithCache(
      partsCreator,
      Modifiable.ModifiableType.SHADES,
      configuration,
      partToDisplay,
      shadesById,
      shadesByReference
    );
  }

  /**
   * Runs the accessory pass and then the shade pass as the flags allow. It returns new accessories
   * followed by new shades, and an empty list when both flags are false. When a creator uses
   * batched fill, each group is filled in one call against the catalog of originalConfig.
   */
  private static List<BasePart<?, ?>> defaultPartsInternal(final DefaultPartsConfig config) {
    // A new list, so adding the accessory replacements later never grows the caller's modifiables.
    final List<AccessoryReplacement> allModifiables = new ArrayList<>(config.modifiables);
    final List<BasePart<?, ?>> allParts = new ArrayList<>();
    if (config.includeAccessories) {
      // Each call starts with two empty maps and false; nothing carries over between calls.
      final List<AccessoryReplacement> replacements = AccessoryOperations.defaultAccessoriesInternal(
        config,
        new HashMap<>(),
        new HashMap<>(),
        false
      );
      final List<Accessory> accessories = new ArrayList<>();
      for (final AccessoryReplacement accessoryReplacement : replacements) {
        // Every replacement from the accessory pass must hold an Accessory; any other type throws
        // ClassCastException here.
        accessories.add((Accessory) accessoryReplacement.newModifiable);
      }
      if (config.partsCreator.useBatchedFill()) {
        config.partsCreator.fillAccessoryData(
          config.originalConfig.requireCatalog(),
          accessories
        );
      }
      // The new accessories join the seeds so the shade pass can place shades on them as well as
      // on the existing parts.
      allModifiables.addAll(replacements);
      allParts.addAll(accessories);
    }

    if (config.includeShades) {
      // The shade pass gets a copy with the extended list, leaving config.modifiables as the
      // caller's seeds.
      final DefaultPartsConfig newConfig = config.copy();
      newConfig.modifiables = allModifiables;
      final List<Shade> shades = ShadeOperations.defaultShadesInternal(
        newConfig
      );
      if (config.partsCreator.useBatchedFill()) {
        config.partsCreator.fillShadesData(
          config.originalConfig.requireCatalog(),
          shades
        );
      }
      allParts.addAll(shades);
    }
    return allParts;
  }

  /**
   * Seeds only the structure, ignoring any accessories already present, and runs both passes with
   * no overwrite flags set.
   */
  public static List<BasePart<?, ?>> defaultPartsOfEmptyConfiguration(
    final Configuration configuration,
    final PartsCreator partsCreator
  ) {
    final List<AccessoryReplacement> modifiables = new ArrayList<>();
    if (configuration.structure() == null) {
      return new ArrayList<>();
    }
    modifiables.add(new AccessoryReplacement(
      configuration.structure(),
      null,
      null,
      false,
      false
    ));
    final DefaultPartsConfig config = new DefaultPartsConfig();
    config.originalConfig = configuration;
    config.workingCopy = configuration.copy();
    config.partsCreator = partsCreator;
    config.modifiables = modifiables;
    config.includeAccessories = true;
    config.includeShades = true;
    return defaultPartsInternal(config);
  }

  /**
   * Pairs the new accessory with whatever sits at its parent and target, then adds auto-apply
   * pairings, which forceParentCompatibility may filter. It applies all of them to a copy and
   * keeps those the copy ends up containing. Defaults then run with hierarchy recreation and
   * missing auto-applies enabled. The result lists the kept accessories first and the computed
   * defaults after them.
   */
  public static List<BasePart<?, ?>> defaultPartsOnAccessoryLoad(
    final Configuration configuration,
    final PartsCreator partsCreator,
    final Accessory newAccessory,
    final Integer variation,
    final List<Long> customs,
    final boolean forceParentCompatibility,
    final boolean useApproximativeMatching
  ) {
    final List<AccessoryReplacement> priorities = new ArrayList<>();
    // The old accessory is looked up by the new one's parent id and target id; null means the slot
    // is empty.
    final Accessory oldAccessory = configuration.accessoryOnParentAndLocation(
      newAccessory.relationship().location().parentId,
      newAccessory.relationship().compatibility().targetId
    );
    final ModuleManager oldModuleManager =
      oldAccessory == null ? null : oldAccessory.moduleManager();
    priorities.add(
      new AccessoryReplacement(
        newAccessory,
        oldAccessory,
        oldModuleManager,
        false,
        false
      )
    );

    // Auto-apply pairings are computed against their own configuration.copy(), separate from the
    // copy used later for applying.
    final List<AccessoryReplacement> autoApplyPairings = AccessoryOperations.accessoriesToAutoApplyFor(
      partsCreator,
      configuration,
      configuration.copy(),
      newAccessory,
      variation,
      customs,
      useApproximativeMatching
    );
    // Without forceParentCompatibility every pairing is kept. With it, a pairing is kept when it
    // fills an empty slot, or when the new part's parent location is missing or linked to similar
    // targets. Example: a pairing that replaces an accessory under a parent location whose
    // isLinkedToSimilarTargets is false is dropped.
    for (final AccessoryReplacement autoApply : autoApplyPairings) {
      if (!forceParentCompatibility) {
        priorities.add(autoApply);
      } else if (autoApply.oldAccessory == null) {
        priorities.add(autoApply);
      } else {
        final BaseTarget parentLocation = autoApply.newModifiable.parentLocation();
        if (parentLocation == null || parentLocation.isLinkedToSimilarTargets) {
          priorities.add(autoApply);
        }
      }
    }

    final Configuration configurationCopy = configuration.copy();
    // After this call the copy is checked with containsPart to find which priorities actually
    // landed in it.
    AccessoryOperations.fillAndApplyAccessories(
      partsCreator,
      configurationCopy,
      priorities,
      true
    );
    final List<AccessoryReplacement> modifiables = new ArrayList<>();
    for (final AccessoryReplacement priority : priorities) {
      final Modifiable newPart = priority.newModifiable;
      if (newPart instanceof Accessory) {
        if (configurationCopy.containsPart((Accessory) newPart)) {
          modifiables.add(priority);
        }
      } else {
        modifiables.add(priority);
      }
    }

    // The defaults pass runs over the same copy that the priorities were applied to, with the
    // loaded accessory as seed.
    final DefaultPartsConfig config = new DefaultPartsConfig();
    config.seed = newAccessory;
    config.priorities = priorities;
    config.originalConfig = configuration;
    config.workingCopy = configurationCopy;
    config.partsCreator = partsCreator;
    config.modifiables = modifiables;
    config.recreateHierarchy = true;
    config.useApproximativeMatching = useApproximativeMatching;
    config.includeAccessories = true;
    config.includeShades = true;
    config.addMissingAutoApplies = true;
    final List<BasePart<?, ?>> result = new ArrayList<>();
    final List<BasePart<?, ?>> accessories = new ArrayList<>();
    for (final AccessoryReplacement accessoryReplacement : modifiables) {
      accessories.add((Accessory) accessoryReplacement.newModifiable);
    }

    // Kept priority accessories come first in the result, followed by the accessories and shades
    // from defaultPartsInternal.
    result.addAll(accessories);
    result.addAll(defaultPartsInternal(config));
    return result;
  }

  /**
   * The shade counterpart of defaultPartsOnAccessoryLoad, without a DefaultPartsConfig. The new
   * shade comes first in the result, followed by its auto-applied shades.
   */
  public static List<BasePart<?, ?>> defaultPartsOnShadeLoad(
    final Configuration configuration,
    final PartsCreator partsCreator,
    final Shade newShade,
    final Integer variation,
    final boolean forceParentCompatibility,
    final AutoApplyMode autoApplyMode
  ) {
    final List<BasePart<?, ?>> result = new ArrayList<>();
    final Configuration configurationCopy = configuration.copy();

    final Shade oldShade = configuration.shadeOnParentAndZone(
      newShade.relationship().location().parentId,
      newShade.relationship().compatibility().targetId
    );
    // Mutates the passed shade so it takes over the runtime info of the shade it replaces at the
    // same parent and zone.
    if (oldShade != null) {
      newShade.copyRuntimeInfo(oldShade);
    }

    result.add(newShade);
    final List<Shade> autoApplyShades = ShadeOperations.shadesToAutoApplyFor(
      partsCreator,
      configurationCopy,
      newShade,
      variation,
      autoApplyMode
    );
    // Same filter as for accessories, but the empty-slot test uses the old shade of the loaded
    // shade, not one per auto-applied shade.
    for (final Shade shade : autoApplyShades) {
      if (!forceParentCompatibility) {
        result.add(shade);
      } else if (oldShade == null) {
        result.add(shade);
      } else {
        final BaseTarget parentLocation = shade.parentTarget();
        if (parentLocation == null || parentLocation.isLinkedToSimilarTargets) {
          result.add(shade);
        }
      }
    }
    if (partsCreator.useBatchedFill()) {
      // The double cast is sound because every element added to result is a Shade.
      partsCreator.fillShadesData(configuration.requireCatalog(), (List<Shade>) (List<?>) result);
    }
    // A fresh list is returned, separate from the one handed to fillShadesData.
    return new ArrayList<>(result);
  }

  /**
   * Picks a lookup key. A non-null partId searches the id map. A null partId with usesConfigChoice
   * set skips all lookups and returns null. Otherwise partAsText searches the reference map. On a
   * miss, it scans the configuration's shades or accessories with the same criterion. Example:
   * partId 42 missing from the id map matches the first configured part whose id() equals 42.
   */
  private static BasePart<?, ?> findInCache(
    final Modifiable.ModifiableType type,
    final Configuration configuration,
    final PartToDisplay partToDisplay,
    final Map<Long, ? extends BasePart<?, ?>> partsById,
    final Map<String, ? extends BasePart<?, ?>> partsByReference
  ) {
    if (partToDisplay.type != type) {
      throw new IllegalArgumentException(
        "Cannot create " + type + " from the given type: " + partToDisplay.type
      );
    }
    Map<?, ? extends BasePart<?, ?>> parts = partsById;
    boolean usesId = true;
    boolean usesReference = false;
    Object key = partToDisplay.partId;
    if (key == null) {
      // With usesConfigChoice, key stays null, so the guard below skips both the map and the scan.
      if (partToDisplay.usesConfigChoice) {
        key = null;
      } else {
        key = partToDisplay.partAsText;
        parts = partsByReference;
        usesId = false;
        usesReference = true;
      }
    }
    BasePart<?, ?> part = null;
    // A null map is tolerated and simply yields no hit.
    if (parts != null && key != null) {
      part = parts.get(key);
      if (part == null) {
        // Search on all the parts
        final Collection<? extends BasePart<?, ?>> allParts =
          type == Modifiable.ModifiableType.SHADES
            ? configuration.shades().values()
            : configuration.accessories().values();
        for (final BasePart<?, ?> comparedPart : allParts) {
          if (
            (usesId && (comparedPart.id() == partToDisplay.partId)) ||
              (usesReference &&
                (comparedPart.internalReference().equals(partToDisplay.partAsText)))
          ) {
            // A hit from the scan belongs to the configuration, not to the cache;
            // createPartWithCache copies it before use.
            part = comparedPart;
            break;
          }
        }
      }
    }
    return part;
  }

  /**
   * @return a list of default accessories
   */
  public static List<BasePart<?, ?>> missingAccessories(
    final Configuration originalConfig,
    final PartsCreator partsCreator
  ) {
    // The passes run against a copy while the caller's configuration is only read.
    final Configuration workingCopy = originalConfig.copy();
    return missingAccessoriesNoDiff(originalConfig, workingCopy, partsCreator);
  }

  /**
   * @return a list of default / missing accessories
   */
  private static List<BasePart<?, ?>> missingAccessoriesNoDiff(
    final Configuration originalConfig,
    final Configuration workingCopy,
    final PartsCreator partsCreator
  ) {
    // Seeds the structure and every current accessory without overwrite flags, and runs only the
    // accessory pass. The caller chooses the working copy, so several calls can share one.
    final List<AccessoryReplacement> modifiables = new ArrayList<>();
    if (originalConfig.structure() == null) {
      return new ArrayList<>();
    }
    modifiables.add(new AccessoryReplacement(
      originalConfig.structure(),
      null,
      null,
      false,
      false
    ));
    for (final Accessory accessory : originalConfig.accessories().values()) {
      modifiables.add(new AccessoryReplacement(
        accessory,
        null,
        null,
        false,
        false
      ));
    }

    final DefaultPartsConfig config = new DefaultPartsConfig();
    config.originalConfig = originalConfig;
    config.workingCopy = workingCopy;
    config.partsCreator = partsCreator;
    config.modifiables = modifiables;
    config.includeAccessories = true;
    return defaultPartsInternal(config);
  }

  public static List<BasePart<?, ?>> missingShades(
    final Configuration originalConfig,
    final PartsCreator partsCreator
  ) {
    // Same split as missingAccessories: a copy is made here and the shade-only computation runs
    // against it.
    final Configuration workingCopy = originalConfig.copy();
    return missingShadesNoDiff(originalConfig, workingCopy, partsCreator);
  }

  public static List<BasePart<?, ?>> missingShadesNoDiff(
    final Configuration originalConfig,
    final Configuration workingCopy,
    final PartsCreator partsCreator
  ) {
    // Same seeding as missingAccessoriesNoDiff, but only the shade pass runs; it returns an empty
    // list when there is no structure.
    final List<AccessoryReplacement> modifiables = new ArrayList<>();
    if (originalConfig.structure() == null) {
      return new ArrayList<>();
    }
    modifiables.add(new AccessoryReplacement(
      originalConfig.structure(),
      null,
      null,
      false,
      false
    ));
    for (final Accessory accessory : originalConfig.accessories().values()) {
      modifiables.add(new AccessoryReplacement(
        accessory,
        null,
        null,
        false,
        false
      ));
    }

    final DefaultPartsConfig config = new DefaultPartsConfig();
    config.originalConfig = originalConfig;
    config.workingCopy = workingCopy;
    config.partsCreator = partsCreator;
    config.modifiables = modifiables;
    config.includeShades = true;
    return defaultPartsInternal(config);
  }

  /**
   * For each raw entry, converts its location to a part instance and looks at what occupies it. A
   * part is created from the raw id when the slot is empty or holds a part with a different id.
   * Uncreatable parts are skipped. Missing accessories and shades, computed from the configuration
   * as it stands, are then appended.
   */
  public static List<BasePart<?, ?>> partsToLoadForRawData(
    final Configuration configuration,
    final PartsCreator partsCreator,
    final List<RawLocationPart> rawParts
  ) {
    final List<BasePart<?, ?>> partsToLoad = new ArrayList<>();
    for (final RawLocationPart rawLocationPart : rawParts) {
      final PartInstance partInstance = configuration.convert.rawLocationToPartInstance(
        rawLocationPart.type,
        rawLocationPart.location
      );
      final long partId = rawLocationPart.id;

      BasePart<?, ?> partAtLoc = null;
      if (rawLocationPart.type == Modifiable.ModifiableType.ACCESSORIES) {
        partAtLoc = configuration.accessories().get(partInstance);
      } else {
        partAtLoc = configuration.shades().get(partInstance);
      }

      // Example: a raw entry with id 12 at a location already holding part 12 creates nothing,
      // while a location holding part 9 triggers creation of part 12.
      if (partAtLoc == null || partAtLoc.id() != partId) {
        final Modifiable parent = configuration.modifiableForInstanceId(
          partInstance.location().parentId,
          false
        );
        final PartToDisplay partToDisplay = PartToDisplay.fromId(
          rawLocationPart.type,
          partInstance,
          parent,
          partId
        );
        final BasePart<?, ?> createdPart = partsCreator.createPart(configuration, partToDisplay);
        if (createdPart != null) {
          partsToLoad.add(createdPart);
        }
      }
    }

    // The same copy is passed to both missing-part computations below.
    final Configuration configurationCopy = configuration.copy();

    final List<BasePart<?, ?>> partsToAdd1 = missingAccessoriesNoDiff(
      configuration,
      configurationCopy,
      partsCreator
    );
    partsToLoad.addAll(partsToAdd1);

    final List<BasePart<?, ?>> partsToAdd2 = missingShadesNoDiff(
      configuration,
      configurationCopy,
      partsCreator
    );
    partsToLoad.addAll(partsToAdd2);
    return partsToLoad;
  }

  /**
   * Finds the parent, its shade zone and the shade at that parent and zone, and returns null if
   * any is missing. The new offset is written onto every affected shade, so the configuration's
   * shades are mutated. One rotation entry is recorded per 3D target and affected shade.
   */
  public static ShadeRotationData shadeRotationData(
    final Configuration configuration,
    final PartInstance partInstance,
    final boolean clockwise,
    final AutoApplyMode applyMode
  ) {
    final long parentId = partInstance.location().parentId;
    final Modifiable parent = configuration.modifiableForInstanceId(
      parentId,
      false
    );
    final long targetId = partInstance.compatibility().targetId;
    Zone target = null;
    if (parent != null) {
      // The shade targets of a parent are cast to Zone; any other type there throws
      // ClassCastException.
      target = (Zone) parent.targets(Modifiable.ModifiableType.SHADES).get(targetId);
    }
    final Shade shade = configuration.shadeOnParentAndZone(parentId, targetId);
    if (parent == null || target == null || shade == null) {
      return null;
    }
    final List<Shade> autoAppliedShades = new ArrayList<>();
    // When the mode says the zone auto-applies, every shade in the configuration with the same
    // target id rotates together; otherwise only this shade rotates.
    final boolean applyEverywhere = applyMode.autoApplies(target.autoApplyEverywhere());
    if (applyEverywhere) {
      for (final Shade otherShade : configuration.shades().values()) {
        if (otherShade.relationship().compatibility().targetId == targetId) {
          autoAppliedShades.add(otherShade);
        }
      }
    } else {
      autoAppliedShades.add(shade);
    }

    // Guards an empty list, which could only come from the scan over all shades.
    if (autoAppliedShades.isEmpty()) {
      return null;
    }

    final ShadeRotationData linkedShadesData = new ShadeRotationData();
    // A shade with no offset yet counts as 0.
    final float oldRotationOffset = shade.rotationOffset == null ? 0 : shade.rotationOffset;
    // Example: offset 350 plus an increment of 15 gives 365, and 365 % 360 gives 5.00. Java's %
    // keeps the sign, so a sum of -90 stays -90.
    linkedShadesData.newRotationOffset =
      BigDecimal // rounded to 2 decimals
        .valueOf((oldRotationOffset + target.rotationIncrement(clockwise)) % 360)
        .setScale(2, RoundingMode.HALF_EVEN)
        .floatValue();

    for (final Shade autoAppliedShade : autoAppliedShades) {
      autoAppliedShade.rotationOffset = linkedShadesData.newRotationOffset;
    }

    // Outer loop over targets: 2 targets and 3 shades give 6 entries, grouped by target.
    for (final String targetFor3D : partInstance.location().targetsFor3D) {
      for (final Shade autoAppliedShade : autoAppliedShades) {
        linkedShadesData.rotations.add(
          new ShadeRotationData.ShadeRotationTarget(
            targetFor3D,
            autoAppliedShade.relationship().location().parentId
          )
        );
      }
    }

    return linkedShadesData;
  }

  /**
   * Sorts in place using the ordering defined by Accessory.Comparator.
   */
  public static void sortAccessories(final List<Accessory> accessories) {
    Collections.sort(accessories, new Accessory.Comparator());
  }
}
