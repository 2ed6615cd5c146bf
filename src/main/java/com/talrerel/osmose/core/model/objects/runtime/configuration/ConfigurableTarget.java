package com.talrerel.osmose.core.model.objects.runtime.configuration;

import com.talrerel.osmose.core.model.application.Model;
import com.talrerel.osmose.core.model.enums.SortingOrder;
import com.talrerel.osmose.core.model.interfaces.Modifiable;
import com.talrerel.osmose.core.model.interfaces.parts.PartInstance;
import com.talrerel.osmose.core.model.objects.runtime.Configuration;
import com.talrerel.osmose.core.model.objects.server.AssemblyLocation;
import com.talrerel.osmose.core.model.objects.server.BasePart;
import com.talrerel.osmose.core.model.objects.server.BaseTarget;
import com.talrerel.osmose.core.model.objects.server.Photo;
import com.talrerel.osmose.core.model.objects.server.Zone;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.android.util.CollectionUtils;

/**
 * Model object storing the same targets of a {@link com.talrerel.osmose.core.model.objects.runtime.Configuration}
 * (possibly several target instances that are on the same location).
 */
public class ConfigurableTarget implements Serializable, Comparable<ConfigurableTarget> {

    /**
     * {@link Comparator} to compare two {@link PartInstance} through their modifiables.
     */
    public static class PartInstanceComparator implements Comparator<PartInstance>, Serializable {

        /**
         * Orders instances through the configuration's targets; it is always built with this
         * target's main configuration.
         */
        private final Configuration configuration;
        private final boolean isForShades;
        /**
         * Null means no module is favoured.
         */
        private final Long moduleInstanceIdPriority;

        /**
         * Builder from configuration.
         *
         * @param fConfiguration The configuration.
         */
        private PartInstanceComparator(final Configuration fConfiguration, final boolean fForShades) {
            this(fConfiguration, fForShades, null);
        }

        /**
         * Builder.
         *
         * @param fConfiguration The configuration.
         * @param fForShades Whether the compared instances are for shades or accessories. Should be <code>true</code> for
         *     shades, <code>false</code> for accessories.
         * @param pModuleInstanceId See {@link #moduleInstanceIdPriority}.
         */
        private PartInstanceComparator(
                final Configuration fConfiguration, final boolean fForShades, final Long pModuleInstanceId) {
            configuration = fConfiguration;
            isForShades = fForShades;
            moduleInstanceIdPriority = pModuleInstanceId;
        }

        /**
         * Build a copy of the current comparator, with a new priority on the given module instance ID when comparing
         * instances.
         *
         * @param fModuleInstanceId The priority module instance ID.
         * @return The new comparator.
         */
        private PartInstanceComparator copyWithModuleInstanceIdPriority(long fModuleInstanceId) {
            // Returns a new comparator so the stored default one keeps no module priority.
            return new PartInstanceComparator(configuration, isForShades, fModuleInstanceId);
        }

        @Override
        public int compare(PartInstance instance, PartInstance anotherInstance) {
            // Both instances are treated with the same shade/accessory kind and master targets are
            // always checked.
            return ConfigurableTarget.compare(
                    configuration, instance, isForShades, anotherInstance, isForShades, true, moduleInstanceIdPriority);
        }
    }

    public final List<PartInstance> allInstances = new ArrayList<>();
    public final Set<Long> allConfigurationInstanceIds = new HashSet<>();
    public BaseTarget baseTarget;
    public final Configuration mainConfiguration;
    public final boolean isForShades;
    public final boolean isSelfReplacement;
    public final boolean isGlobal;
    public final TargetSorting sorting;
    private final PartInstanceComparator partInstanceComparator;
    /**
     * Evaluates to -2, the value held until setTargetParentInstanceId is called.
     */
    private long parentTargetInstanceId = -1 - 1;
    /**
     * Builder.
     *
     * @param fMainConfiguration First single-instance configuration which use this target.
     * @param fTarget Target.
     * @param instance Associated instance of the configuration.
     * @param fIsSelfReplacement If we are dealing with self-replacement targets or not (to build, or not, a target
     *     itself when asking for the children of another target).
     * @param fSorting Sorting mode to use when comparing targets.
     * @param fGlobal If the target is global (floor, walls, etc.) or local (target of a zone).
     */
    public ConfigurableTarget(
            final Configuration fMainConfiguration,
            final BaseTarget fTarget,
            final PartInstance instance,
            final boolean fIsSelfReplacement,
            final TargetSorting fSorting,
            final boolean fGlobal) {
        super();
        mainConfiguration = fMainConfiguration;
        // The set starts with the main configuration's instance id; addInstance adds nothing to
        // it.
        allConfigurationInstanceIds.add(fMainConfiguration.instanceId());
        baseTarget = fTarget;
        // Shades are recognised only by the target being a Zone; every other target counts as an
        // accessory.
        isForShades = fTarget instanceof Zone;
        allInstances.add(instance);
        partInstanceComparator = new PartInstanceComparator(fMainConfiguration, isForShades);
        isSelfReplacement = fIsSelfReplacement;
        sorting = fSorting;
        isGlobal = fGlobal;
    }

    /**
     * To be called when comparing part instances, see {@link #compareTo(ConfigurableTarget)} and {@link
     * PartInstanceComparator#compare(PartInstance, PartInstance)}.
     *
     * @param fConfiguration The configuration.
     * @param instance1 First instance to compare.
     * @param isForShades1 Whether the first instance is for shades or accessories. Should be <code>true</code> for
     *     shades, <code>false</code> for accessories.
     * @param instance2 Second instance to compare.
     * @param isForShades2 Whether the second instance is for shades or not. Should be <code>true</code> for shades,
     *     <code>false</code> for accessories.
     * @param checkMaster Whether to check if all instances are on target set as master by module or not.
     * @param moduleInstanceIdPriority If not <code>null</code>, considers all targets on that module instance ID has
     *     better comparison result.
     * @return An int code comparison result (negative, positive or 0 for equality).
     */
    private static int compare(
            final Configuration fConfiguration,
            final PartInstance instance1,
            final boolean isForShades1,
            final PartInstance instance2,
            final boolean isForShades2,
            final boolean checkMaster,
            final Long moduleInstanceIdPriority) {
        final Modifiable.ModifiableType targetType1 = isForShades1
                ? Modifiable.ModifiableType.SHADES
                : Modifiable.ModifiableType.ACCESSORIES;
        final Modifiable.ModifiableType targetType2 = isForShades2
                ? Modifiable.ModifiableType.SHADES
                : Modifiable.ModifiableType.ACCESSORIES;
        final BaseTarget target1 = targetOf(fConfiguration, instance1, targetType1);
        final BaseTarget target2 = targetOf(fConfiguration, instance2, targetType2);
        // For shades the parent location of the owning modifiable is compared; accessories use
        // their own target.
        final BaseTarget parent1 = isForShades1 ? locationOfParent(fConfiguration, instance1) : target1;
        final BaseTarget parent2 = isForShades2 ? locationOfParent(fConfiguration, instance2) : target2;

        // Give priority to appliques associated with the target module instance ID.
        if (moduleInstanceIdPriority != null) {
            final Modifiable parentModifiable1 =
                    fConfiguration.modifiableForInstanceId(instance1.location().parentId, false);
            final Modifiable parentModifiable2 =
                    fConfiguration.modifiableForInstanceId(instance2.location().parentId, false);
            if (parentModifiable1 != null && parentModifiable2 != null) {
                final long parentModuleInstanceId1 = parentModifiable1.moduleManager().moduleInstanceId();
                final long parentModuleInstanceId2 = parentModifiable2.moduleManager().moduleInstanceId();
                if (parentModuleInstanceId1 != parentModuleInstanceId2) {
                    // A Long is compared with a long here, so it is unboxed before the numeric
                    // check.
                    if (parentModuleInstanceId1 == moduleInstanceIdPriority) {
                        return -1;
                    } else if (parentModuleInstanceId2 == moduleInstanceIdPriority) {
                        return 1;
                    }
                }
            }
        }

        // Master targets come first, if requested.
        if (checkMaster && target1 != null && target2 != null) {
            if (target1.isMasterTarget != target2.isMasterTarget) {
                if (target1.isMasterTarget) return -1; else return 1;
            }
        }
        int result = 0;
        // Compare by parent location first.
        result = CollectionUtils.compareNullable(parent1, parent2);

        // If within the same module, integrate accessory/applique position considerations.
        if (result == 0 && (isForShades1 || isForShades2)) {
            if (isForShades1 && !isForShades2) {
                // Within the same module, appliques are after accessories.
                return 1;
            } else if (!isForShades1 && isForShades2) {
                // Within the same module, accessories are before appliques.
                return -1;
            }
            result = CollectionUtils.compareNullable(target1, target2);
        }
        // The final tie-break by instance keeps the sort deterministic when targets match.
        if (result == 0) result = CollectionUtils.compareNullable(instance1, instance2);
        return result;
    }

    /**
     * Get the parent of an instance which is an applique. Otherwise, returns <code>null</code>.
     *
     * @param fConfiguration The configuration.
     * @param instance The instance.
     * @return The parent {@link AssemblyLocation}, or <code>null</code>.
     */
    private static AssemblyLocation locationOfParent(
            final Configuration fConfiguration, final PartInstance instance) {
        AssemblyLocation found = null;
        final Modifiable parent = fConfiguration.modifiableForInstanceId(instance.location().parentId, false);
        if (parent != null) {
            found = parent.parentLocation();
        }
        return found;
    }

    /**
     * Returns the target of a part instance for the given configuration and type of modifiable.
     *
     * @param fConfiguration The configuration to use.
     * @param fInstance Instance to search target.
     * @param targetType Type of modifiable to search in configuration.
     * @return The part's target of the instance, or <code>null</code>.
     */
    private static BaseTarget targetOf(
            final Configuration fConfiguration,
            final PartInstance fInstance,
            final Modifiable.ModifiableType targetType) {
        return fConfiguration.targetForInstance(fInstance, targetType);
    }

    /**
     * Add an other instance compatible with the same targets of others configurations.
     *
     * @param fTarget Target associated with {#instance}. Not used as reference target but just as an equivalent.
     * @param instance Instance associated with the given target.
     */
    public void addInstance(final BaseTarget fTarget, final PartInstance instance) {
        // Add the instance and sort the instances so the main instance is the first element.
        allInstances.add(instance);
        // Re-sorting after each add keeps index 0 the highest-priority instance, which
        // mainInstance() relies on.
        Collections.sort(allInstances, partInstanceComparator);

        // If we just added a new most-priority instance, update the base target of the model.
        if (allInstances.indexOf(instance) == 0) {
            baseTarget = fTarget;
        }
    }

    /**
     * Overide of {@link #equals(Object)}, including content equality.
     * Warning : this instance can have a different hashCode, so this can BREAK HashMap in some cases.
     *
     * @param another The object to compare.
     * @return Whether this object is equal to the other or not.
     */
    @Override
    public boolean equals(final Object another) {
        // Equality follows compareTo, which throws IllegalStateException when the two sorting
        // modes differ.
        if (another == null) return false;
        else if (another.getClass() == ConfigurableTarget.class)
            return this == another || compareTo((ConfigurableTarget) another) == 0;
        return false;
    }

    /**
     * Check whether the model has at least one instance with a priced associated part.
     * Have a look at {@link BasePart#hasPrice()}.
     *
     * @return <code>true</code> if one instance associated part has a price.
     */
    public final boolean hasPrice() {
        // Search for one instance that has a priced part within the main configuration.
        BasePart<?, ?> part = null;
        for (PartInstance instance : allInstances) {
            // The part is looked up by parent id and target id in the main configuration only.
            if (isForShades)
                part = mainConfiguration.shadeOnParentAndZone(
                        instance.location().parentId, instance.compatibility().targetId);
            else part = mainConfiguration.accessoryOnParentAndLocation(
                        instance.location().parentId, instance.compatibility().targetId);
            if (part != null) {
                if (part.hasPrice()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Check if the target of the model is present in the list of given targets.
     *
     * @param list List of {@link ConfigurableTarget} to check with.
     * @return <code>true</code> is our {@link #baseTarget} is part of the given collection.
     */
    public boolean isContainedIn(final List<ConfigurableTarget> list) {
        boolean contained = false;
        for (ConfigurableTarget modelInList : list) {
            // Matches by base target only; the instances and configurations of the models are
            // ignored.
            contained = modelInList.baseTarget.equals(baseTarget);
            if (contained) break;
        }
        return contained;
    }

    /**
     * Get the most priority {@link PartInstance} present in the model.
     * See {@link ConfigurableTarget#ConfigurableTarget(Configuration, BaseTarget, PartInstance, boolean, TargetSorting, boolean)} and
     * {@link ConfigurableTarget#addInstance(BaseTarget, PartInstance)}.
     *
     * @return The main {@link PartInstance}.
     */
    public final PartInstance mainInstance() {
        // Throws on an empty list, though the constructor always adds one instance.
        return allInstances.get(0);
    }

    /**
     * Get the name of the most priority {@link #baseTarget} present in the model.
     *
     * @return The name of the most priority {@link #baseTarget} present in the model.
     */
    public final String name() {
        return baseTarget.name();
    }

    /**
     * Get the photo of the model, filling the gap with the photo of the main instance's part, if needed.
     *
     * @return The path/url of the photo.
     */
    public final String photo() {
        Photo photo = baseTarget.photo();
        // If we don't have a target's photo, check the main configuration for a photo.
        if (photo == null) {
            final BasePart<?, ?> part;
            if (isForShades) { // List of shades.
                // Looks the main instance up in the shade or accessory map according to the target
                // kind.
                part = mainConfiguration.shades().get(mainInstance());
            } else { // List of accessories.
                part = mainConfiguration.accessories().get(mainInstance());
            }
            if (part != null) {
                photo = part.photo();
            }
        }
        return photo != null ? Model.files().filePathOrUrl(photo.asDocument()) : null;
    }

    /**
     * Set the instance ID of the parent target for ordering (specifically indirections to draw global target chooser).
     *
     * @param fTarget Instance ID of the parent target.
     */
    public final void setTargetParentInstanceId(final long fTarget) {
        parentTargetInstanceId = fTarget;
    }

    /**
     * Get the instance ID of the main target in the configuration.
     *
     * @return The instance ID of the main instance.
     */
    public final long targetInstanceId() {
        return mainInstance().id();
    }

    /**
     * If the model for a global target is sorted by reference from the model of another global target, get the
     * parent's instance ID. Also used to created indirections between global targets and zones lists.
     *
     * @return Instance ID of the parent target instance.
     */
    public final long targetParentInstanceId() {
        return parentTargetInstanceId;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(baseTarget.toString());
        return sb.toString();
    }

    /**
     * Update the instances internal order using the given {@link #partInstanceComparator}.
     * Forcing a priority on part instances on a module instance ID.
     *
     * @param fModuleInstanceId The priority module instance ID.
     */
    public void updateWithPriorityToModule(long fModuleInstanceId) {
        // This order holds only until the next addInstance, which re-sorts with the default
        // comparator.
        Collections.sort(allInstances, partInstanceComparator.copyWithModuleInstanceIdPriority(fModuleInstanceId));
    }

    /**
     * Compare two model using target comparison, or using type if targets not available. In first case, use the target
     * of the main instance of each object to sort.
     *
     * @param model Other model to compare.
     * @throws IllegalArgumentException If the sorting mode is not supported.
     * @throws IllegalStateException If the two compared model have different sorting modes.
     * @return Negative if this is before the other, 0 if equals, positive otherwise.
     */
    @Override
    public int compareTo(final ConfigurableTarget model) {
        // Mixing sorting modes is rejected because the two modes order targets differently.
        if (sorting != model.sorting) {
            throw new IllegalStateException("Cannot compare two targets with different sorting modes");
        } else switch (sorting) {
                case CLASSIC:
                    {
                        // Compare self replacement targets first.
                        if (isSelfReplacement != model.isSelfReplacement) {
                            // Self-replacement targets always come first.
                            if (isSelfReplacement) return -1; else return 1;
                        }

                        // Compare sorting order then natural sorting order.
                        final SortingOrder order1 = baseTarget.sortingOrderWithCache();
                        final SortingOrder order2 = model.baseTarget.sortingOrderWithCache();
                        // When both targets are position-ordered, shades and accessories mix by
                        // target order alone.
                        if (order1 == SortingOrder.POSITION && order2 == SortingOrder.POSITION) {
                            int comparison = 0;
                            comparison = baseTarget.compareTo(model.baseTarget);
                            return comparison;
                        } else {
                            if (isForShades != model.isForShades) {
                                // Otherwise accessories come before shades, then targets are
                                // compared.
                                if (isForShades) return 1; else return -1;
                            }
                            return baseTarget.compareTo(model.baseTarget);
                        }
                    }
                case GROUP_SHADES_WITH_ACCESSORIES:
                    {
                        // Compare by using main instances.
                        int result = 0;
                        // Instance ordering is meaningful only within the same configuration
                        // object; other pairs fall back to target order.
                        if (mainConfiguration == model.mainConfiguration) {
                            result = compare(
                                    mainConfiguration,
                                    mainInstance(),
                                    isForShades,
                                    model.mainInstance(),
                                    model.isForShades,
                                    false,
                                    null);
                        }
                        if (result == 0) result = baseTarget.compareTo(model.baseTarget);
                        return result;
                    }
                default:
                    throw new IllegalArgumentException("Unsupported sorting: " + sorting);
            }
    }
}
