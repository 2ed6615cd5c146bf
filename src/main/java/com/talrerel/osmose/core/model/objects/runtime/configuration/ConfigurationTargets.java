/*
 * Builds lists of ConfigurableTarget objects for one Configuration or for a group of them; each
 * target is an assembly location or shade zone on which parts can be changed. Entry points pick a
 * TargetStyle or a specific parent. targetsAndParentIds or the specific-* helpers then collect raw
 * TargetTempHolder entries from modifiables. addTargets turns these holders into
 * PartInstance-backed targets, merging repeated global ones. Most public lists then pass through
 * postProcessTargetList, which links every target to its parent target's instance id and sorts the
 * result. Instance methods read the single Configuration given at construction, while the static
 * methods reach each configuration's own targets object.
 */
package com.talrerel.osmose.core.model.objects.runtime.configuration;

import com.talrerel.osmose.core.model.configuration.ModelConfiguration;
import com.talrerel.osmose.core.model.interfaces.Modifiable;
import com.talrerel.osmose.core.model.interfaces.parts.PartInstance;
import com.talrerel.osmose.core.model.objects.runtime.Configuration;
import com.talrerel.osmose.core.model.objects.server.Accessory;
import com.talrerel.osmose.core.model.objects.server.AssemblyLocation;
import com.talrerel.osmose.core.model.objects.server.BasePart;
import com.talrerel.osmose.core.model.objects.server.BaseTarget;
import com.talrerel.osmose.core.model.objects.server.Furniture;
import com.talrerel.osmose.core.model.objects.server.Zone;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.android.util.CollectionUtils;

public class ConfigurationTargets {

  /**
   * Selects what targetsAndParentIds collects and what targetsInternal builds. onlyConfigurable
   * switches from a modifiable's full target list to its overridable targets. onlyGlobal keeps
   * only targets applied everywhere and not module-only, and onlyLocal drops exactly those.
   * includeLocations and includeZones gate the accessories pass and the shades pass.
   */
  public enum TargetStyle {
    ALL(false, false, false, true, true),
    CONFIGURABLES(true, false, false, true, true),
    CONFIGURABLE_LOCATIONS(true, false, false, true, false),
    CONFIGURABLE_ZONES(true, false, false, false, true),
    GLOBAL(true, true, false, true, true),
    GLOBAL_LOCATIONS(true, true, false, true, false),
    GLOBAL_ZONES(true, true, false, false, true),
    LOCAL(true, false, true, true, true);

    private final boolean onlyConfigurable;
    private final boolean onlyGlobal;
    private final boolean onlyLocal;
    private final boolean includeLocations;
    private final boolean includeZones;

    TargetStyle(
        boolean onlyConfigurable,
        boolean onlyGlobal,
        boolean onlyLocal,
        boolean includeLocations,
        boolean includeZones) {
      this.onlyConfigurable = onlyConfigurable;
      this.onlyGlobal = onlyGlobal;
      this.onlyLocal = onlyLocal;
      this.includeLocations = includeLocations;
      this.includeZones = includeZones;
    }
  }

  /**
   * Source of modifiables, furniture ids and parent lookups for every instance method; the static
   * helpers instead go through each configuration's own targets.
   */
  private final Configuration configuration;

  public ConfigurationTargets(final Configuration configuration) {
    this.configuration = configuration;
  }

  /**
   * Converts holders into ConfigurableTarget entries appended to sourceList. A holder whose parent
   * instance can't be resolved is skipped, and a base target that is neither Zone nor
   * AssemblyLocation throws. Global holders, or every holder when commonConfiguration is set, may
   * merge into a target built earlier in this same call. The lookup maps are local, so nothing
   * merges across separate calls, such as the locations and zones passes of targetsInternal.
   */
  private void addTargets(
      final List<ConfigurableTarget> sourceList,
      final List<TargetTempHolder> targets,
      final boolean uniqueInstanceOnly,
      final boolean commonConfiguration,
      final TargetSorting sorting) {
    // Keyed by BaseTarget id, so a later holder for the same base target can join the first one's
    // ConfigurableTarget instead of creating another.
    final Map<Long, ConfigurableTarget> targetsByBaseTargetId =
        new HashMap<>(); // Used to link instances of a part together
    // Keyed by each config-target string, so a base target flagged isLinkedToSimilarTargets can
    // join a target whose base target shares one of those strings.
    final Map<String, ConfigurableTarget> targetsByConfigurationTargets =
        new HashMap<>(); // Used to link instances of a part together
    // Orders holders by base target only; Collections.sort is stable, so holders of the same
    // target keep their incoming order and the first one seen owns the merged target.
    Collections.sort(targets);
    final boolean isAtMostOneConfigurableTargetInstance =
        !configuration.isModular(); // Single configurable target if NOT modular
    for (final TargetTempHolder ttHolder : targets) {
      final long parentId = ttHolder.parentId;
      // Merge candidates are global targets always, and every target when building the shared list
      // for several configurations.
      final boolean shouldHaveMultipleAcrossModules = ttHolder.isGlobal || commonConfiguration;
      final boolean globalOnly =
          ttHolder.isGlobalOnModuleOnly; // Only valid if isGlobal is also TRUE
      final BaseTarget baseTarget = ttHolder.target;
      final Modifiable parent = configuration.modifiableForInstanceId(parentId, false);
      if (parent != null) {
        final long compatibilityId;
        final PartInstance.PartLocation partLocation;
        // Zones sit on the parent's own level and pair with the furniture's dressing id; locations
        // sit one level below the parent and pair with its assembly id.
        if (baseTarget instanceof Zone) {
          compatibilityId = configuration.furniture().dressingId();
          partLocation =
              new PartInstance.PartLocation(
                  parent.level(),
                  parentId,
                  PartInstance.PartTarget.from(((Zone) baseTarget).materialIds()));
        } else if (baseTarget instanceof AssemblyLocation) {
          compatibilityId = configuration.furniture().assemblyId();
          partLocation =
              new PartInstance.PartLocation(
                  parent.level() + 1L,
                  parentId,
                  PartInstance.PartTarget.fromAsList(
                      ((AssemblyLocation) baseTarget).internalId(), null));
        } else {
          throw new IllegalArgumentException("Unsupported type " + baseTarget.getClass());
        }
        // No id is passed (first argument null); the instance is described by its location under
        // the parent and its compatibility pair of furniture id and base target id.
        final PartInstance instance =
            PartInstance.from(
                null,
                partLocation,
                new PartInstance.PartCompatibility(compatibilityId, baseTarget.id()));
        if (shouldHaveMultipleAcrossModules) { // There can be multiple instances of the target
          final boolean usePriceCategories = baseTarget.isLinkedUsingPriceCategories();
          final Set<String> configurationTargets = baseTarget.configTargets();
          boolean createNewTarget = true;
          // Targets linked by price categories skip every merge attempt and are never registered
          // in the maps, so each such holder yields its own target.
          if (!usePriceCategories) {
            // Same base target seen before: merge unless the module-only rule refuses, in which
            // case a new target is created and replaces the map entry for later holders.
            if (targetsByBaseTargetId.containsKey(baseTarget.id())) {
              createNewTarget =
                  !mergeGlobalTargetsIfPossible(
                      targetsByBaseTargetId.get(baseTarget.id()),
                      baseTarget,
                      globalOnly,
                      parent,
                      instance);
            } else if (baseTarget.isLinkedToSimilarTargets) {
              // Tries only targets whose key is one of this target's config targets and that are
              // themselves linked to similar targets; the first one that accepts the merge wins.
              if (configurationTargets != null
                  && CollectionUtils.intersects(
                      targetsByConfigurationTargets.keySet(), configurationTargets)) {
                for (final Map.Entry<String, ConfigurableTarget> entry :
                    targetsByConfigurationTargets.entrySet()) {
                  final ConfigurableTarget other = entry.getValue();
                  if (other.baseTarget.isLinkedToSimilarTargets
                      && configurationTargets.contains(entry.getKey())
                      && mergeGlobalTargetsIfPossible(
                          other, baseTarget, globalOnly, parent, instance)) {
                    createNewTarget = false;
                    break;
                  }
                }
              } else if (baseTarget instanceof AssemblyLocation) {
                // Without shared keys, an assembly location can join any already-built target
                // whose location tags are compatible with its own, tried in the map's iteration
                // order.
                for (final ConfigurableTarget other : targetsByBaseTargetId.values()) {
                  if (((AssemblyLocation) baseTarget)
                          .tags()
                          .isCompatibleWith(((AssemblyLocation) other.baseTarget).tags())
                      && mergeGlobalTargetsIfPossible(
                          other, baseTarget, globalOnly, parent, instance)) {
                    createNewTarget = false;
                    break;
                  }
                }
              }
            }
          }

          // Nothing accepted the instance: start a new target with the multiple-instances flag
          // set, and register it under its id and each config-target key, overwriting earlier
          // entries for the same keys.
          if (createNewTarget) {
            final ConfigurableTarget targetToAdd =
                new ConfigurableTarget(
                    configuration, baseTarget, instance, uniqueInstanceOnly, sorting, true);
            sourceList.add(targetToAdd);
            if (!usePriceCategories) {
              targetsByBaseTargetId.put(baseTarget.id(), targetToAdd);
              if (configurationTargets != null) {
                for (String key : configurationTargets) {
                  targetsByConfigurationTargets.put(key, targetToAdd);
                }
              }
            }
          }
        } else { // Add the target only once
          // Local targets are never merged; the final constructor flag here is true for
          // non-modular configurations and false for modular ones, whereas the merge path always
          // passes true.
          sourceList.add(
              new ConfigurableTarget(
                  configuration,
                  baseTarget,
                  instance,
                  uniqueInstanceOnly,
                  sorting,
                  isAtMostOneConfigurableTargetInstance));
        }
      }
    }
  }

  /**
   * Maps the locations/zones pair to a configurable style, with false/false giving an empty list,
   * and builds targets without post-processing. commonConfiguration turns on merging of every
   * repeated target, which commonTargetsOf relies on.
   */
  private List<ConfigurableTarget> allOverridableTargetsInternal(
      final boolean locations, final boolean zones, final boolean commonConfiguration) {
    final TargetStyle style;
    if (locations) {
      if (zones) style = TargetStyle.CONFIGURABLES;
      else style = TargetStyle.CONFIGURABLE_LOCATIONS;
    } else // Zones
    if (zones) {
      style = TargetStyle.CONFIGURABLE_ZONES;
    } else {
      return new ArrayList<>();
    }
    return targetsInternal(style, TargetSorting.CLASSIC, commonConfiguration);
  }

  /**
   * Configurable locations and zones of this configuration, with parent ids linked and the list
   * sorted.
   */
  public final List<ConfigurableTarget> allOverridableTargets() {
    final List<ConfigurableTarget> allTargets = allOverridableTargetsInternal(true, true, false);
    postProcessTargetList(allTargets);
    return allTargets;
  }

  /**
   * Returns the targets that a group of configurations can change together, taken from the first
   * configuration and narrowed by the others. Locations and zones are handled only when both the
   * argument and the matching ModelConfiguration switch are on. An empty group, any configuration
   * without furniture, or a secondary whose assembly id (or dressing id) differs from the first
   * one's gives an empty list. The id check runs only when locations (or zones) are handled.
   */
  public static List<ConfigurableTarget> commonTargetsOf(
      final List<Configuration> configurations,
      final boolean handleLocations,
      final boolean handleZones) {
    /* EDGE CASES */
    final boolean withLocations =
        handleLocations && ModelConfiguration.isAccessoryChangeOnMultiselectionEnabled;
    final boolean withZones =
        handleZones && ModelConfiguration.isShadeChangeOnMultiselectionEnabled;
    final Map<Long, ConfigurableTarget> targetsByBaseTargetId = new HashMap<>();

    if (configurations.isEmpty()) {
      return new ArrayList<>();
    }

    for (final Configuration configuration : configurations) {
      if (!configuration.hasFurniture()) {
        return new ArrayList<>();
      }
    }

    // The first configuration is the reference; its targets are built with merging enabled, so
    // repeated targets across its modules collapse where addTargets allows it.
    final Configuration master = configurations.get(0);

    /* ONLY ONE CONFIGURATION */
    final List<ConfigurableTarget> allTargets =
        master.targets.allOverridableTargetsInternal(withLocations, withZones, true);
    final Iterator<ConfigurableTarget> removalIterator = allTargets.iterator();

    // Remove modular locations
    while (removalIterator.hasNext()) {
      final ConfigurableTarget target = removalIterator.next();
      // Non-shade targets are treated as assembly locations; one is dropped when isModularLocation
      // reports it modular for the accessory currently placed on that parent and location.
      if (!target.isForShades) {
        final AssemblyLocation location = (AssemblyLocation) target.baseTarget;
        final long parentId = target.mainInstance().location().parentId;
        final Accessory accessoryOnLocation =
            target.mainConfiguration.accessoryOnParentAndLocation(parentId, location.id());
        if (location.isModularLocation(accessoryOnLocation)) {
          removalIterator.remove();
        }
      }
    }

    // A single configuration returns here, so its list is neither intersected nor passed through
    // postProcessTargetList.
    if (configurations.size() == 1) {
      return allTargets;
    }

    final List<Configuration> secondaries = configurations.subList(1, configurations.size());

    /* SHARED ASSEMBLIES */
    if (withLocations) {
      final Long masterAssemblyId = master.furniture().assemblyId();
      for (final Configuration configuration : secondaries) {
        if (!CollectionUtils.equal(configuration.furniture().assemblyId(), masterAssemblyId)) {
          return new ArrayList<>();
        }
      }
    }

    /* SHARED DRESSINGS */
    if (withZones) {
      final Long masterDressingId = master.furniture().dressingId();
      for (final Configuration configuration : secondaries) {
        if (!CollectionUtils.equal(configuration.furniture().dressingId(), masterDressingId)) {
          return new ArrayList<>();
        }
      }
    }

    /* MULTIPLE CONFIGURATION TARGETS INTERSECTION */
    final Set<Long> allUsedIds = new HashSet<>();

    // Each secondary narrows the master list: a master target survives only if isContainedIn finds
    // it among that secondary's targets. With three configurations, a target must therefore match
    // in both secondaries.
    for (final Configuration secondary : secondaries) {
      allUsedIds.add(secondary.instanceId());
      final List<ConfigurableTarget> secondaryTargets =
          secondary.targets.allOverridableTargetsInternal(withLocations, withZones, true);

      final Iterator<ConfigurableTarget> intersectionIterator = allTargets.iterator();
      while (intersectionIterator.hasNext()) {
        final ConfigurableTarget target = intersectionIterator.next();
        if (!target.isContainedIn(secondaryTargets)) {
          intersectionIterator.remove();
        }
      }
    }

    // This target is common to the group
    for (final ConfigurableTarget target : allTargets) {
      // Only secondary instance ids were collected above; each surviving target receives all of
      // them.
      target.allConfigurationInstanceIds.addAll(allUsedIds);
    }
    postProcessTargetList(allTargets);
    return allTargets;
  }

  /**
   * Dispatches by group size. One configuration gives the targets around the filter accessory when
   * one is passed, or else its overridable targets. Several configurations give commonTargetsOf,
   * which ignores the filter and may further limit locations and zones through the multiselection
   * switches. An empty list also goes to commonTargetsOf and yields an empty result.
   */
  public static List<ConfigurableTarget> targetsForMobile(
      final List<Configuration> configurations,
      final Accessory modifiableFilter,
      final boolean withLocations,
      final boolean withZones) {
    if (configurations.size() == 1) {
      final Configuration configuration = configurations.get(0);
      if (modifiableFilter != null) {
        return configuration.targets.targetsForModifiableSelectionForMobile(modifiableFilter);
      } else {
        return configuration.targets.allOverridableTargets(withLocations, withZones);
      }
    } else {
      return commonTargetsOf(configurations, withLocations, withZones);
    }
  }

  /**
   * Same locations/zones mapping as allOverridableTargetsInternal but with the global styles.
   * commonConfiguration is off, so only global holders merge, and no post-processing is done.
   */
  private List<ConfigurableTarget> globalTargetsInternal(
      final boolean handleLocations, final boolean handleZones) {
    final TargetStyle style;
    if (handleLocations) {
      if (handleZones) style = TargetStyle.GLOBAL;
      else style = TargetStyle.GLOBAL_LOCATIONS;
    } else // Zones
    if (handleZones) {
      style = TargetStyle.GLOBAL_ZONES;
    } else return new ArrayList<>();
    return targetsInternal(style, TargetSorting.CLASSIC, false);
  }

  public final List<ConfigurableTarget> globalTargets() {
    final List<ConfigurableTarget> targets = globalTargetsInternal(true, true);
    postProcessTargetList(targets);
    return targets;
  }

  /**
   * Adds instance to an existing target and reports whether it did. For module-only globals, the
   * merge is refused unless the existing target's main instance parent and the current parent have
   * the same module index from the left. For example, indexes 2 and 2 merge, 2 and 3 do not, and
   * an unresolvable existing parent also refuses.
   */
  private boolean mergeGlobalTargetsIfPossible(
      final ConfigurableTarget target,
      final BaseTarget baseTarget,
      final boolean globalOnly,
      final Modifiable currentParent,
      final PartInstance instance) {
    if (globalOnly) {
      final PartInstance legacyInstance = target.mainInstance();
      final long legacyParentId = legacyInstance.location().parentId;
      final Modifiable legacyParent = target.mainConfiguration.modifiableForInstanceId(
          legacyParentId, false);
      if (currentParent != null
          && legacyParent != null
          && legacyParent.moduleManager().moduleIndexFromLeft()
              == currentParent.moduleManager().moduleIndexFromLeft()) {
        target.addInstance(baseTarget, instance);
        return true;
      }
    } else {
      target.addInstance(baseTarget, instance);
      return true;
    }
    return false;
  }

  /**
   * Maps every instance id of every target to that target, resolves each target's parent target
   * from its main instance's parent id, and only then sorts by ConfigurableTarget's natural order.
   */
  private static void postProcessTargetList(final List<ConfigurableTarget> targets) {
    final HashMap<Long, ConfigurableTarget> instanceToTargetMap = new HashMap<>();
    for (final ConfigurableTarget target : targets) {
      for (final PartInstance instance : target.allInstances) {
        instanceToTargetMap.put(instance.id(), target);
      }
    }
    for (final ConfigurableTarget target : targets) {
      final PartInstance mainInstance = target.mainInstance();
      final long parentInstanceId = mainInstance.location().parentId;
      setParentInstanceId(target, instanceToTargetMap, parentInstanceId);
    }

    // Now that all IDs are set, sort
    Collections.sort(targets);
  }

  /**
   * Raw pairing of a base target with the idAsParent of the modifiable that owns it, plus the
   * global flags addTargets uses to decide merging.
   */
  public static class TargetTempHolder implements Comparable<TargetTempHolder> {
    private final BaseTarget target;
    private final long parentId;
    private final boolean isGlobal;
    private final boolean isGlobalOnModuleOnly;

    @Override
    public boolean equals(Object o) {
      if (o != null && o.getClass() == TargetTempHolder.class) {
        TargetTempHolder other = (TargetTempHolder) o;
        return CollectionUtils.equal(target, other.target)
            && CollectionUtils.equal(parentId, other.parentId);
      } else {
        return false;
      }
    }

    @Override
    public int hashCode() {
      int result = 0;
      result = CollectionUtils.hash(result, target);
      result = CollectionUtils.hash(result, parentId);
      return result;
    }

    private TargetTempHolder(
        final BaseTarget target,
        final long parentId,
        final boolean isGlobal,
        final boolean isGlobalOnModuleOnly) {
      this.target = target;
      this.parentId = parentId;
      this.isGlobal = isGlobal;
      this.isGlobalOnModuleOnly = isGlobalOnModuleOnly;
    }

    @Override
    public int compareTo(final TargetTempHolder other) {
      return CollectionUtils.compare(target, other.target);
    }
  }

  /**
   * Builds the target for swapping the accessory itself. Only an Accessory whose parent location
   * exists and is overridable yields one entry; any other source gives an empty list. The holder
   * is local and is added with uniqueInstanceOnly set.
   */
  private List<ConfigurableTarget> selfReplacementTarget(final Modifiable source) {
    final ArrayList<ConfigurableTarget> targets = new ArrayList<>();
    if (source instanceof Accessory) {
      final Accessory accessory = (Accessory) source;
      BaseTarget parentTarget = accessory.parentLocation();
      if (parentTarget != null) {
        final boolean displaysOverride = parentTarget.overridable();
        if (displaysOverride) {
          final ArrayList<TargetTempHolder> targetHolder = new ArrayList<>();
          targetHolder.add(
              new TargetTempHolder(
                  parentTarget, accessory.relationship().location().parentId, false, false));
          addTargets(targets, targetHolder, true, false, TargetSorting.CLASSIC);
        }
      }
    }

    return targets;
  }

  public final List<ConfigurableTarget> allTargets() {
    return allTargets(null);
  }

  /**
   * A null list makes targetsAndParentIds read every modifiable of the configuration. The ALL
   * style takes each modifiable's full target list, not only the overridable ones.
   */
  public final List<ConfigurableTarget> allTargets(final List<Modifiable> modifiables) {
    final List<ConfigurableTarget> targets =
        targetsInternal(modifiables, TargetStyle.ALL, TargetSorting.CLASSIC, false);
    postProcessTargetList(targets);
    return targets;
  }

  /**
   * Unlike most public lists, this one is not passed through postProcessTargetList.
   */
  public final List<ConfigurableTarget> selfReplacementTargets(final Modifiable modifiable) {
    return selfReplacementTarget(modifiable);
  }

  public final List<ConfigurableTarget> allOverridableTargets(
      final boolean locations, final boolean zones) {
    final List<ConfigurableTarget> targets = allOverridableTargetsInternal(locations, zones, false);
    postProcessTargetList(targets);
    return targets;
  }

  public final List<ConfigurableTarget> globalTargets(
      final boolean locations, final boolean zones) {
    final List<ConfigurableTarget> targets = globalTargetsInternal(locations, zones);
    postProcessTargetList(targets);
    return targets;
  }

  /**
   * Throws when parentId resolves to no modifiable. Each location that matches the tags goes
   * through its own addTargets call; holders are local, so no merging happens.
   */
  private List<ConfigurableTarget> specificLocationTargetsInternal(
      final long parentId, final String locationTags) {
    final Modifiable parent = configuration.modifiableForInstanceId(parentId, false);
    if (parent != null) {
      final ArrayList<ConfigurableTarget> targets = new ArrayList<>();
      final Collection<AssemblyLocation> locations =
          parent.filteredTargets(Modifiable.ModifiableType.ACCESSORIES, locationTags);
      for (final AssemblyLocation targetLocation : locations) {
        final ArrayList<TargetTempHolder> targetHolder = new ArrayList<>();
        targetHolder.add(new TargetTempHolder(targetLocation, parentId, false, false));
        addTargets(targets, targetHolder, false, false, TargetSorting.CLASSIC);
      }
      return targets;
    } else {
      throw new IllegalArgumentException("Could not find parent for ID " + parentId);
    }
  }

  /**
   * Mirrors the location variant for zones. When no tags are passed, as targetsForClassicPOI does,
   * the varargs array is empty, and the parent's filteredTargets decides what that matches.
   */
  private List<ConfigurableTarget> specificZonesTargetsInternal(
      final long parentId, final String... zoneTags) {
    final Modifiable parent = configuration.modifiableForInstanceId(parentId, false);
    if (parent != null) {
      final ArrayList<ConfigurableTarget> targets = new ArrayList<>();
      final Collection<Zone> zones =
          parent.filteredTargets(Modifiable.ModifiableType.SHADES, zoneTags);
      for (final Zone targetZone : zones) {
        final ArrayList<TargetTempHolder> targetHolder = new ArrayList<>();
        targetHolder.add(new TargetTempHolder(targetZone, parentId, false, false));
        addTargets(targets, targetHolder, false, false, TargetSorting.CLASSIC);
      }
      return targets;
    } else {
      throw new IllegalArgumentException(
          "Could not find parent for ID " + parentId + " for SHADE procedure");
    }
  }

  /**
   * Same as allTargets() but with GROUP_SHADES_WITH_ACCESSORIES sorting handed to each
   * ConfigurableTarget.
   */
  public final List<ConfigurableTarget> allTargetsGrouped() {
    final List<ConfigurableTarget> targets =
        targetsInternal(TargetStyle.ALL, TargetSorting.GROUP_SHADES_WITH_ACCESSORIES, false);
    postProcessTargetList(targets);
    return targets;
  }

  /**
   * Starts with the locations under parentId that match the tags. If asked, it then appends each
   * global target whose instances share no id with any specific target of the same kind, shade or
   * non-shade. For example, a global location target with instance ids {7, 9} is skipped when a
   * specific location target holds instance 9.
   */
  public final List<ConfigurableTarget> targetsForAddPOI(
      final long parentId, final String locationTags, final boolean includeGlobalTargets) {
    final List<ConfigurableTarget> specificLocationTargets =
        specificLocationTargetsInternal(parentId, locationTags);
    final ArrayList<ConfigurableTarget> targets = new ArrayList<>(specificLocationTargets);
    if (includeGlobalTargets) {
      final List<ConfigurableTarget> globalTargets = globalTargetsInternal(true, true);
      for (final ConfigurableTarget target : globalTargets) {
        final List<Long> ids = new ArrayList<>();
        for (final PartInstance instance : target.allInstances) {
          ids.add(instance.id());
        }
        boolean atLeastOnceInstancePresent = false;
        for (final ConfigurableTarget specificLocationTarget : specificLocationTargets) {
          if (specificLocationTarget.isForShades == target.isForShades) {
            for (final PartInstance instance : specificLocationTarget.allInstances) {
              if (ids.contains(instance.id())) {
                atLeastOnceInstancePresent = true;
                break;
              }
            }
          }
          if (atLeastOnceInstancePresent) {
            break;
          }
        }

        if (!atLeastOnceInstancePresent) {
          targets.add(target);
        }
      }
    }
    postProcessTargetList(targets);
    return targets;
  }

  public final List<ConfigurableTarget> targetsForClassicPOI(
      final long parentId, final String locationTags) {
    final List<ConfigurableTarget> specificLocationTargets =
        specificLocationTargetsInternal(parentId, locationTags);
    // Zones are added only when the parent already carries accessories and tags were given. Each
    // accessory on the tagged location then contributes its own zones, looked up with it as parent
    // and no zone tags.
    if (!configuration.accessoriesOnParent(parentId).isEmpty() && locationTags != null) {
      final List<Accessory> accessoriesOnLocation =
          configuration.accessoriesOnLocation(parentId, PartInstance.PartTarget.fromAsList(locationTags, null));
      for (final Accessory accessory : accessoriesOnLocation) {
        final List<ConfigurableTarget> zones = specificZonesTargetsInternal(accessory.idAsParent());
        specificLocationTargets.addAll(zones);
      }
    }
    postProcessTargetList(specificLocationTargets);
    return specificLocationTargets;
  }

  /**
   * Zones under parentId that match the tags, linked and sorted.
   */
  public final List<ConfigurableTarget> targetsForShadePOI(
      final long parentId, final String... zoneTags) {
    final List<ConfigurableTarget> specificZonesTargets =
        specificZonesTargetsInternal(parentId, zoneTags);
    postProcessTargetList(specificZonesTargets);
    return specificZonesTargets;
  }

  /**
   * Mobile variant of targetsForModifiableSelection. It keeps only global targets with an instance
   * placed on one of the module's accessories, and reprioritises them to the module when the
   * selection is modular. It then appends the self-replacement target and the local targets,
   * including locations with no accessory yet.
   */
  private List<ConfigurableTarget> targetsForModifiableSelectionForMobile(
      final Modifiable modifiable) {
    final ArrayList<ConfigurableTarget> targets = new ArrayList<>();

    // Accessories & Shade & Locations
    final List<ConfigurableTarget> availableGlobalTargets = globalTargetsInternal(true, true);
    final HashSet<Long> moduleInstancesIds = new HashSet<>();
    // Idset of the module's accessories as parents; a global instance belongs to the module when
    // its parent id is in this set.
    for (final Accessory instance : modifiable.moduleManager().accessoriesOfModule()) {
      moduleInstancesIds.add(instance.idAsParent());
    }
    final Long moduleInstanceID =
        modifiable.isModular() ? modifiable.moduleManager().moduleInstanceId() : null;
    for (final ConfigurableTarget target : availableGlobalTargets) {
      for (final PartInstance instance : target.allInstances) {
        if (moduleInstancesIds.contains(instance.location().parentId)) {
          if (moduleInstanceID != null) {
            target.updateWithPriorityToModule(moduleInstanceID);
          }
          targets.add(target);
          // One matching instance is enough; breaking here keeps the target from being added more
          // than once.
          break;
        }
      }
    }

    // Now monomial changes
    targets.addAll(selfReplacementTarget(modifiable));
    // Now add all the locations and zone for that specific element OR its descendants
    addTargets(
        targets,
        targetsForModifiableSelectionInternal(modifiable, true, true),
        false,
        false,
        TargetSorting.CLASSIC);

    postProcessTargetList(targets);
    return targets;
  }

  /**
   * With global set, all global targets come first, unfiltered. The rest matches the mobile
   * variant, except that locations with no accessory are left out.
   */
  public final List<ConfigurableTarget> targetsForModifiableSelection(
      final Modifiable modifiable, final boolean global) {
    final ArrayList<ConfigurableTarget> targets = new ArrayList<>();

    // Accessories & Shade & Locations
    if (global) {
      final List<ConfigurableTarget> availableGlobalTargets = globalTargetsInternal(true, true);
      targets.addAll(availableGlobalTargets);
    }

    // Now monomial changes
    targets.addAll(selfReplacementTarget(modifiable));
    // Now add all the locations and zone for that specific element OR its descendants
    addTargets(
        targets,
        targetsForModifiableSelectionInternal(modifiable, false, true),
        false,
        false,
        TargetSorting.CLASSIC);

    postProcessTargetList(targets);
    return targets;
  }

  /**
   * Recursively collects holders for a modifiable: its local shade zones, then each of its
   * assembly locations. A location without an accessory is offered only when unset targets are
   * requested, it is not modular and it needs manual replacement. A location holding a non-empty,
   * non-modular accessory is offered when it needs manual replacement, and that accessory may then
   * be descended into. All holders are local and owned by the modifiable's idAsParent.
   */
  private List<TargetTempHolder> targetsForModifiableSelectionInternal(
      final Modifiable modifiable, final boolean addUnsetTargets, final boolean isRoot) {
    // Get all elements and adds them without any check for subelements (except accessories)

    final List<Modifiable> list = new ArrayList<>();
    list.add(modifiable);
    final List<TargetTempHolder> targets =
        new ArrayList<>(
            targetsAndParentIds(
                list, Modifiable.ModifiableType.SHADES, TargetStyle.LOCAL)); // Shades always here

    // Locations
    final long ownerId = modifiable.idAsParent();
    for (final TargetTempHolder locationHolder :
        targetsAndParentIds(list, Modifiable.ModifiableType.ACCESSORIES, TargetStyle.ALL)) {
      final long parentId = locationHolder.parentId;
      final AssemblyLocation targetLocation = ((AssemblyLocation) locationHolder.target);
      // Only overridable locations that are not applied everywhere are offered as local holders
      // here.
      final boolean requiresManualReplacement =
          targetLocation.overridable() && !targetLocation.autoApplyEverywhere();

      final Accessory accessory =
          configuration.accessoryOnParentAndLocation(ownerId, targetLocation.id());
      if (accessory == null) { // No accessory set yet on this location
        if (addUnsetTargets
            && !targetLocation.isModularLocation(accessory)
            && requiresManualReplacement) {
          targets.add(new TargetTempHolder(targetLocation, ownerId, false, false));
        }
      } else {
        // The empty check applies only when ModelConfiguration uses the empty flag; modular
        // accessories are neither offered nor descended into.
        if ((!ModelConfiguration.isAccessoryEmptyBooleanUsed || !accessory.isEmpty)
            && (!accessory.isModular())) {
          // Add that location as a valid target
          if (requiresManualReplacement) {
            targets.add(new TargetTempHolder(targetLocation, ownerId, false, false));
          }

          // Nested levels always recurse; the root only when both are modular
          if (!isRoot || (configuration.isModular() && modifiable.isModular())) {
            // The recursive call passes isRoot false, so every nested level keeps descending
            // whatever its modularity.
            final List<TargetTempHolder> subTargets =
                targetsForModifiableSelectionInternal(accessory, addUnsetTargets, false);
            targets.addAll(subTargets);
          }
        }
      }
    }

    return targets;
  }

  /**
   * Flattens each modifiable's targets of one type into holders owned by its idAsParent, setting
   * the global flags and dropping what the style excludes.
   */
  private List<TargetTempHolder> targetsAndParentIds(
      final List<Modifiable> modifiables,
      final Modifiable.ModifiableType type,
      final TargetStyle style) {
    final ArrayList<TargetTempHolder> targets = new ArrayList<>();
    final List<Modifiable> elements = modifiables == null ? configuration.allModifiables() : modifiables;

    for (final Modifiable modifiable : elements) {

      final Collection<? extends BaseTarget> eligibleTargets;
      if (style.onlyConfigurable) eligibleTargets = modifiable.overridableTargets(type);
      else eligibleTargets = modifiable.allTargets(type);

      final long ownerId = modifiable.idAsParent();
      for (final BaseTarget target : eligibleTargets) {
        boolean isGlobal = target.autoApplyEverywhere();
        // Module-only requires a global target in a modular configuration. It is computed before
        // the shade override below, so a zone can end up local while still flagged module-only.
        final boolean isGlobalOnModuleOnly =
            isGlobal && configuration.isModular() && target.autoApplyOnModuleOnly();

        if (target.isZone()
            && ModelConfiguration.isShadeAlwaysDisplayedAsLocal) {
          isGlobal = false; // Shades are displayed as local
        }

        // Example: a target applied everywhere and module-only, in a modular configuration, passes
        // LOCAL because it is not fully global, but is dropped by GLOBAL. A target applied
        // everywhere without module-only gets the reverse treatment.
        if ((style.onlyGlobal && (!isGlobal || isGlobalOnModuleOnly))
            || (style.onlyLocal && (isGlobal && !isGlobalOnModuleOnly))) {
          continue;
        }

        targets.add(new TargetTempHolder(target, ownerId, isGlobal, isGlobalOnModuleOnly));
      }
    }
    return targets;
  }

  private List<ConfigurableTarget> targetsInternal(
      final TargetStyle style, final TargetSorting sorting, final boolean forConfiguration) {
    return targetsInternal(null, style, sorting, forConfiguration);
  }

  /**
   * Without furniture the list is empty; locations need an assembly id and zones a dressing id.
   * The two kinds go through separate addTargets calls, so locations precede zones in the result
   * and never merge with each other.
   */
  private List<ConfigurableTarget> targetsInternal(
      final List<Modifiable> modifiables,
      final TargetStyle style,
      final TargetSorting sorting,
      final boolean forConfiguration) {
    final ArrayList<ConfigurableTarget> result = new ArrayList<>();
    final Furniture furniture = configuration.furniture();
    if (furniture != null) {
      if (style.includeLocations && furniture.assemblyId() != null) {
        final List<TargetTempHolder> accessoryHolders =
            targetsAndParentIds(modifiables, Modifiable.ModifiableType.ACCESSORIES, style);
        addTargets(result, accessoryHolders, false, forConfiguration, sorting);
      }
      if (style.includeZones && furniture.dressingId() != null) {
        final List<TargetTempHolder> holders =
            targetsAndParentIds(modifiables, Modifiable.ModifiableType.SHADES, style);
        addTargets(result, holders, false, forConfiguration, sorting);
      }
    }
    return result;
  }

  /**
   * Walks up the part tree. If parentId is an instance of a listed target, that target's instance
   * id becomes the parent. Otherwise the walk retries with the parent id of the accessory found
   * for parentId, and leaves the value unset when none is found. E.g. parentId 5 is absent from
   * the map, accessory 5 sits on parent 3, and instance 3 belongs to target T, so T's
   * targetInstanceId is used.
   */
  private static void setParentInstanceId(
      final ConfigurableTarget target,
      final HashMap<Long, ConfigurableTarget> instanceToTargetMap,
      final long parentId) {
    final ConfigurableTarget parentTarget = instanceToTargetMap.get(parentId);
    if (parentTarget != null) {
      target.setTargetParentInstanceId(parentTarget.targetInstanceId());
    } else {
      final BasePart parentPart = target.mainConfiguration.accessoryForInstanceId(parentId);
      if (parentPart != null) {
        setParentInstanceId(
            target, instanceToTargetMap, parentPart.relationship().location().parentId);
      }
    }
  }
}
