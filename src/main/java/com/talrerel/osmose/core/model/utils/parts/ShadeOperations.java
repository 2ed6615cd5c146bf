/*
 * Places shades on the shade zones of modules in a working configuration, building each shade from
 * another shade, from the original configuration or from theme items. defaultShadesInternal
 * handles replaced accessories: it first tries to recreate the old shade on the same zone or on a
 * zone sharing a config target, then falls back to the theme. applyShadeOnZone copies one shade
 * onto a destination zone after a price-category check. shadesToAutoApplyFor uses
 * retrieveAutoApplyZones with an AutoApplyCallback to collect shades for linked zones. The default
 * and auto-apply paths record each shade they create with storeDisplayedPart; applyShadeOnZone
 * only appends to the caller's list.
 */
package com.talrerel.osmose.core.model.utils.parts;

import functional.AutoApplyVisitor;

import app.android.util.CollectionUtils;
import app.android.util.Pair2;

import com.talrerel.osmose.core.model.interfaces.Modifiable;
import com.talrerel.osmose.core.model.interfaces.parts.PartInstance;
import com.talrerel.osmose.core.model.interfaces.parts.PartsCreator;
import com.talrerel.osmose.core.model.objects.runtime.BaseThemeInstance;
import com.talrerel.osmose.core.model.objects.runtime.Configuration;
import com.talrerel.osmose.core.model.objects.runtime.configurationconverter.PartToDisplay;
import com.talrerel.osmose.core.model.objects.server.Accessory;
import com.talrerel.osmose.core.model.objects.server.BasePart;
import com.talrerel.osmose.core.model.objects.server.Shade;
import com.talrerel.osmose.core.model.objects.server.Zone;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

final class ShadeOperations {
  private ShadeOperations() {}

  /**
   * Public entry point that passes every argument straight through. Results are appended to
   * shadesToApply, which the caller owns, and nothing is returned.
   */
  public static void applyShadeOnZone(
      Zone initialModuleZone,
      Configuration workingCopy,
      Shade shadeFromOtherZone,
      PartsCreator partsCreator,
      List<Shade> shadesToApply,
      Modifiable destinationModule,
      Zone destinationZone,
      Boolean fromOtherPriceCategory) {
    applyShadeOnZoneInternal(
        initialModuleZone,
        workingCopy,
        shadeFromOtherZone,
        partsCreator,
        shadesToApply,
        destinationModule,
        destinationZone,
        fromOtherPriceCategory);
  }

  /**
   * Appends a copy of the shade relocated to the destination module and zone. There is no
   * availability check here, unlike addShadeIfPossible.
   */
  private static void addShade(
      List<Shade> shadesToApply,
      Configuration workingCopy,
      Modifiable destinationModule,
      Shade shadeFromOtherZone,
      Zone destinationZone) {
    shadesToApply.add(
        shadeFromOtherZone.copy(
            PartInstance.from(workingCopy, destinationModule, destinationZone)));
  }

  /**
   * Returns true once exactly one shade has been appended. It first tries the shade's own id at
   * partLocation and copies the shade if partsCreator reports it available. Otherwise it tries
   * each config choice in order and keeps the first one that createPart turns into a non-null
   * shade.
   */
  private static boolean addShadeIfPossible(
      PartsCreator partsCreator,
      List<Shade> shadesToApply,
      Configuration workingCopy,
      PartInstance partLocation,
      Modifiable destinationModule,
      Shade otherShade) {
    if (partsCreator.isPartAvailable(
        workingCopy,
        PartToDisplay.fromId(
            Modifiable.ModifiableType.SHADES,
            partLocation,
            destinationModule,
            otherShade.id()))) {
      shadesToApply.add(otherShade.copy(partLocation));
      return true;
    } else if (otherShade.configChoices != null) {
      for (String choice : otherShade.configChoices) {
        final Shade shade =
            (Shade)
                partsCreator.createPart(
                    workingCopy,
                    PartToDisplay.fromConfigChoice(
                        Modifiable.ModifiableType.SHADES,
                        partLocation,
                        destinationModule,
                        choice));
        if (shade != null) {
          shadesToApply.add(shade);
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Passes no visitor and no module filter, so retrieveAutoApplyZones returns true on the first
   * linked zone found in any module, or in the same module when the zone says so.
   */
  public static boolean canAutoApplyOnOtherZone(
      Configuration workingCopy, final Zone zone, final PartInstance partLocation) {
    final boolean sameModuleOnly = zone.autoApplyOnModuleOnly();
    return retrieveAutoApplyZones(workingCopy, zone, partLocation, null, sameModuleOnly, null);
  }

  /**
   * Returns an empty list when the furniture's shade config is not configurable. For each
   * replacement, it drops the destination zones that already hold a shade unless overwriting is
   * allowed. With recreateHierarchy and an old accessory, it then fills zones from the original
   * configuration. Any zones still left are filled from theme items. The two caches are created
   * once and shared across all replacements.
   */
  public static List<Shade> defaultShadesInternal(
      PartsUtils.DefaultPartsConfig config) {
    if (!config.workingCopy.furniture().shadeConfig().isConfigurable) {
      return new ArrayList<>();
    }
    final HashMap<Long, Shade> createdShadesByItemIdCache = new HashMap<>();
    final HashMap<String, Shade> createdShadesByConfigChoiceCache = new HashMap<>();
    final List<Shade> shades = new ArrayList<>();
    for (final AccessoryReplacement replacement :
        config.modifiables) {
      Modifiable destinationModule = replacement.newModifiable;
      Accessory replacedAccessory = replacement.oldAccessory;

      // check for shades
      ArrayList<Zone> destinationZones =
          new ArrayList<>(
              replacement.newModifiable.allTargets(Modifiable.ModifiableType.SHADES));

      // unless overwriting, skip zones that already hold a shade
      if (!config.overwriteExistingShades) {
        // Removal goes through the iterator so the list can shrink while it is walked. Zones
        // removed here receive no shade from either strategy.
        Iterator<Zone> iter = destinationZones.iterator();
        while (iter.hasNext()) {
          Zone next = iter.next();
          // check if a shade already exists on this module and zone
          final Shade shade =
              config.workingCopy.shadeOnParentAndZone(
                  destinationModule.idAsParent(), next.id());
          if (shade != null) {
            iter.remove();
          }
        }
      }

      // strategy 1 : match original config
      if (config.recreateHierarchy && replacedAccessory != null) {
        Iterator<Zone> targetIter = destinationZones.iterator();
        while (targetIter.hasNext()) {
          final Zone next = targetIter.next();
          // check from same zone
          boolean itemCreated =
              replacementFromSameZone(
                  shades,
                  config.originalConfig,
                  config.workingCopy,
                  destinationModule,
                  replacedAccessory,
                  next);

          // check from same config target
          if (!itemCreated) {
            // This is the fallback when the old accessory had no shade on a zone with the same id:
            // any original shade whose zone shares a config target with this zone.
            itemCreated =
                replacementFromSameConfigTargetZone(
                    config.partsCreator,
                    shades,
                    config.originalConfig,
                    config.workingCopy,
                    destinationModule,
                    replacedAccessory,
                    next);
          }

          // if item found
          if (itemCreated) {
            // Removing the zone keeps strategy 2 from adding a second shade to it. Both helpers
            // append exactly one shade on success, so the created shade is the last element of the
            // list.
            targetIter.remove();
            final Shade createdItem = shades.get(shades.size() - 1);
            config.workingCopy.storeDisplayedPart(createdItem, true);
          }
        }
      }

      // strategy 2 : theme
      for (final Zone newTarget : destinationZones) {
        // Per zone, the theme items are tried in order, and the first item that produces a shade
        // stops the search for that zone.
        boolean itemCreated = false;
        final Collection<BaseThemeInstance.ThemeItem> items =
            config
                .workingCopy
                .themeInstance()
                .itemsOnTarget(newTarget, replacement.newModifiable.idAsParent());
        for (final BaseThemeInstance.ThemeItem item : items) {
          if (itemCreated) break;
          // create shade
          final PartInstance partLocation =
              PartInstance.from(
                  config.workingCopy,
                  destinationModule,
                  newTarget);
          // The candidates are the item's config choices first and its id last. For example,
          // choices [a, b] are tried as a, then b, then the item id, and the first non-null shade
          // wins.
          final List<PartToDisplay> partToDisplays = new ArrayList<>();
          if (item.itemConfigChoices != null) {
            for (final String configChoice : item.itemConfigChoices) {
              final PartToDisplay partToDisplay =
                  PartToDisplay.fromConfigChoice(
                      Modifiable.ModifiableType.SHADES,
                      partLocation,
                      destinationModule,
                      configChoice);
              partToDisplays.add(partToDisplay);
            }
          }
          partToDisplays.add(
              PartToDisplay.fromId(
                  Modifiable.ModifiableType.SHADES,
                  partLocation,
                  destinationModule,
                  item.id()));
          for (final PartToDisplay toDisplay : partToDisplays) {
            final Shade shade =
                (Shade)
                    PartsUtils.createShadeWithCache(
                        config.partsCreator,
                        config.workingCopy,
                        toDisplay,
                        createdShadesByItemIdCache,
                        createdShadesByConfigChoiceCache);
            if (shade != null) {
              config.workingCopy.storeDisplayedPart(shade, true);
              itemCreated = true;
              shades.add(shade);
              break;
            }
          }
        }
      }
    }
    return shades;
  }

  /**
   * The price-category check applies only when the initial zone links by price categories and the
   * destination is a different zone that already holds a shade. In that case the incoming shade is
   * applied only if it shares no category with the existing one. For example, existing {A} and
   * incoming {B} is applied, while existing {A, B} and incoming {B} is skipped. A null
   * fromOtherPriceCategory throws NullPointerException when it is unboxed.
   */
  private static void applyShadeOnZoneInternal(
      Zone initialModuleZone,
      Configuration workingCopy,
      Shade shadeFromOtherZone,
      PartsCreator partsCreator,
      List<Shade> shadesToApply,
      Modifiable destinationModule,
      Zone destinationZone,
      Boolean fromOtherPriceCategory) {
    // check price categories
    boolean shadeIsCompatible = true;
    if (initialModuleZone.isLinkedUsingPriceCategories()
        && destinationZone.id() != initialModuleZone.id()) {
      BasePart destinationShade =
          workingCopy.shadeOnParentAndZone(
              destinationModule.idAsParent(), destinationZone.id());
      if (destinationShade != null) {
        shadeIsCompatible =
            !CollectionUtils.intersects(
                destinationShade.categories(), shadeFromOtherZone.categories());
      }
    }

    // apply shade
    if (shadeIsCompatible) {
      if (fromOtherPriceCategory) {
        final PartInstance partLocation =
            PartInstance.from(workingCopy, destinationModule, destinationZone);
        addShadeIfPossible(
            partsCreator,
            shadesToApply,
            workingCopy,
            partLocation,
            destinationModule,
            shadeFromOtherZone);
      } else {
        // Placed on destinationZone, without the availability check of the branch above.
        addShade(
            shadesToApply,
            workingCopy,
            destinationModule,
            shadeFromOtherZone,
            destinationZone);
      }
    }
  }

  /**
   * Returns false at once when the destination zone has no config targets. Otherwise it walks the
   * old accessory's shades in the original configuration, skipping those without a parent zone.
   * For each shade whose zone shares a config target with the destination, it tries
   * addShadeIfPossible and stops at the first success.
   */
  private static boolean replacementFromSameConfigTargetZone(
      PartsCreator partsCreator,
      List<Shade> shadesToCreate,
      Configuration originalConfig,
      Configuration workingCopy,
      Modifiable destinationModule,
      Accessory replacedAccessory,
      Zone destinationZone) {
    final Set<String> configTargets = destinationZone.configTargets();
    if (configTargets == null) return false;
    // iterate original shades and check for shade with same config target
    final Collection<Shade> shades =
        originalConfig.shadesOnParent(replacedAccessory.idAsParent());
    for (final Shade originalShade : shades) {
      final Zone parentTarget = originalShade.parentTarget();
      if (parentTarget == null) continue;
      if (CollectionUtils.intersects(configTargets, parentTarget.configTargets())) {
        final PartInstance partLocation =
            PartInstance.from(workingCopy, destinationModule, destinationZone);
        final boolean addShade =
            addShadeIfPossible(
                partsCreator,
                shadesToCreate,
                workingCopy,
                partLocation,
                destinationModule,
                originalShade);
        if (addShade) return true;
      }
    }
    return false;
  }

  /**
   * Copies the old accessory's shade on the zone with the same id onto the new module, with no
   * availability check.
   */
  private static boolean replacementFromSameZone(
      List<Shade> shadesToApply,
      Configuration originalConfig,
      Configuration workingCopy,
      Modifiable destinationModule,
      Accessory replacedAccessory,
      Zone next) {

    // if shade exist at the same place
    final Shade originalShade =
        originalConfig.shadeOnParentAndZone(replacedAccessory.idAsParent(), next.id());
    if (originalShade != null) {
      addShade(shadesToApply, workingCopy, destinationModule, originalShade, next);
      return true;
    }
    return false;
  }

  /**
   * The candidate modifiables are the modifiables of the part's own module when sameModuleOnly is
   * set, or every modifiable otherwise. If that module cannot be found, it returns false. A null
   * onModule disables the filter on moduleIndexFromLeft. shouldLinkAutoApplyTo yields a pair: the
   * first element decides whether the zone links, and the second is handed to the visitor. Without
   * a visitor it returns true at the first link; with one it visits every link and reports whether
   * any was found.
   */
  private static boolean retrieveAutoApplyZones(
      final Configuration workingCopy,
      final Zone initialZone,
      final PartInstance partLocation,
      final Integer onModule,
      final boolean sameModuleOnly,
      final AutoApplyVisitor autoApplyVisitor) {
    long partParentId = partLocation.location().parentId;

    List<Modifiable> modifiablesToLookFor;
    if (sameModuleOnly) {
      final Modifiable initialModule =
          workingCopy.modifiableForInstanceId(partParentId, false);
      if (initialModule == null) return false;
      modifiablesToLookFor = initialModule.moduleManager().modifiablesOfModule();
    } else {
      modifiablesToLookFor = workingCopy.allModifiables();
    }

    boolean someZoneFound = false;

    for (final Modifiable modifiable : modifiablesToLookFor) {
      if (onModule != null && onModule != modifiable.moduleManager().moduleIndexFromLeft())
        continue;
      for (final Zone otherZone :
          modifiable.<Zone>allTargets(Modifiable.ModifiableType.SHADES)) {
        // ignore initial zone
        if (otherZone.id() == initialZone.id()
            && partParentId == modifiable.idAsParent()) continue;
        // linked categories
        Pair2 connectedResult = initialZone.shouldLinkAutoApplyTo(otherZone);
        boolean shouldLinkAutoApplyTo = (Boolean) connectedResult.second;
        if ((Boolean) connectedResult.first) {
          someZoneFound = true;
          if (autoApplyVisitor != null)
            autoApplyVisitor.accept(modifiable, otherZone, shouldLinkAutoApplyTo);
          else return true;
        }
      }
    }
    return someZoneFound;
  }

  /**
   * The initial shade is recorded before the early returns, so it is stored even when nothing is
   * auto-applied. In default mode the zone's own same-module setting is used; otherwise the mode's
   * setting overrides it. AutoApplyCallback fills shadesToModify, and each shade added there is
   * then recorded.
   */
  public static List<Shade> shadesToAutoApplyFor(
      final PartsCreator partsCreator,
      final Configuration workingCopy,
      Shade initialShade,
      final Integer onModule,
      AutoApplyMode autoApplyMode) {

    // add the initial shade to displayed parts
    workingCopy.storeDisplayedPart(initialShade, true);

    // retrieve all connected zones
    final List<Shade> shadesToModify = new ArrayList<>();
    final Zone target = initialShade.parentTarget();
    if (target == null) return shadesToModify;
    // ignore if not set to autoApplyEverywhere
    if (!autoApplyMode.autoApplies(target.autoApplyEverywhere())) return shadesToModify;
    // restrict to the same module if required
    final boolean sameModuleOnly =
        autoApplyMode.isDefault
            ? target.autoApplyOnModuleOnly()
            : autoApplyMode.sameModuleOnly;
    retrieveAutoApplyZones(
        workingCopy,
        target,
        initialShade.relationship(),
        onModule,
        sameModuleOnly,
        new AutoApplyCallback(
            target, workingCopy, initialShade, partsCreator, shadesToModify));

    // add created shades to displayed parts
    for (final Shade shade : shadesToModify) {
      workingCopy.storeDisplayedPart(shade, true);
    }

    return shadesToModify;
  }
}
