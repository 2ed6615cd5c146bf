/*
 * Describes where a part sits and what offers it, as an immutable value: a PartLocation (tree
 * level, parent id, targets), a PartCompatibility (container and target ids) and an instance id.
 * The static factories read a Modifiable's container id, idAsParent and level to build all three,
 * for a shade on a zone or an accessory on an assembly location. They derive the id with
 * ConfigurationLoader.computeInstanceId. hashCode and compareTo use the same two fields as equals,
 * so instances work as keys in both hash and sorted maps.
 */
package com.talrerel.osmose.core.model.interfaces.parts;

import com.talrerel.osmose.core.model.interfaces.Modifiable;
import com.talrerel.osmose.core.model.objects.runtime.Configuration;
import com.talrerel.osmose.core.model.objects.server.AssemblyLocation;
import com.talrerel.osmose.core.model.objects.server.Zone;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Where a part (accessory or shade) stands in a configuration: its instance id, its location (level,
 * parent instance and targets) and its compatibility (the theme or assembly that offers it, and the
 * target). Equality ignores the instance id, so an instance can key the parts offered at a place.
 */
public final class PartInstance implements Serializable, Comparable<PartInstance> {
    /**
     * Boxed, so it may be null when from(id, ...) gets none. It has no part in equals, hashCode or
     * compareTo.
     */
    private final Long id;
    private final PartLocation location;
    private final PartCompatibility compatibility;

    private PartInstance(final Long id, final PartLocation location, final PartCompatibility compatibility) {
        this.id = id;
        this.location = location;
        this.compatibility = compatibility;
    }

    /**
     * Stores the three values as given, with no checks. A null location or compatibility throws
     * later, in equals, hashCode or compareTo.
     */
    public static PartInstance from(final Long id, final PartLocation location, final PartCompatibility compatibility) {
        return new PartInstance(id, location, compatibility);
    }

    /**
     * The place of a shade on a zone of the modifiable: same level as the modifiable, one target a
     * material id of the zone, compatible with the modifiable's dressing theme; its instance id is
     * derived from that placement, as the configuration loader derives a stored part's.
     */
    public static PartInstance from(final Configuration configuration, final Modifiable modifiable, final Zone zone) {
        // Shades use the SHADES container. A null container id becomes -1 in both the id
        // computation and the compatibility, so the two agree.
        final Long containerId = modifiable.containerId(Modifiable.ModifiableType.SHADES);
        // The shade stays on the modifiable's own level and passes null as the location internal
        // id. Each material id of the zone becomes one target without suffix. Example: level 2
        // with material ids a and b gives targets [a, b] at level 2.
        return new PartInstance(
            app.configuration.ConfigurationLoader.computeInstanceId(modifiable.idAsParent(), null,
                modifiable.level(), containerId == null ? -1L : containerId, zone.id()),
            new PartLocation(modifiable.level(), modifiable.idAsParent(), PartTarget.from(zone.materialIds())),
            new PartCompatibility(containerId == null ? -1L : containerId, zone.id()));
    }

    /**
     * The place of an accessory on an assembly location of the modifiable: one level below it,
     * targeting the location's internal id, compatible with the modifiable's assembly theme.
     */
    public static PartInstance from(
        final Configuration configuration, final Modifiable modifiable, final AssemblyLocation location) {
        // Accessories use the ACCESSORIES container, with the same null-to-minus-one rule as
        // shades.
        final Long containerId = modifiable.containerId(Modifiable.ModifiableType.ACCESSORIES);
        // The accessory goes one level below the modifiable, so a modifiable at level 0 places it
        // at level 1. Its single target is the location's internal id, without suffix.
        return new PartInstance(
            app.configuration.ConfigurationLoader.computeInstanceId(modifiable.idAsParent(), location.internalId(),
                modifiable.level() + 1L, containerId == null ? -1L : containerId, location.id()),
            new PartLocation(modifiable.level() + 1, modifiable.idAsParent(), PartTarget.fromAsList(location.internalId(), null)),
            new PartCompatibility(containerId == null ? -1L : containerId, location.id()));
    }

    /**
     * As above, the anchor id being the suffix of the location's target (null for none).
     */
    public static PartInstance from(
        final Configuration configuration, final Modifiable modifiable, final AssemblyLocation location, final String anchorId) {
        final Long containerId = modifiable.containerId(Modifiable.ModifiableType.ACCESSORIES);
        // Id and compatibility match the three-argument accessory factory, since the anchor id is
        // not passed to computeInstanceId. Two instances with different anchors on one location
        // therefore share an id, yet are not equal, because their target suffixes differ.
        return new PartInstance(
            app.configuration.ConfigurationLoader.computeInstanceId(modifiable.idAsParent(), location.internalId(),
                modifiable.level() + 1L, containerId == null ? -1L : containerId, location.id()),
            new PartLocation(modifiable.level() + 1, modifiable.idAsParent(), PartTarget.fromAsList(location.internalId(), anchorId)),
            new PartCompatibility(containerId == null ? -1L : containerId, location.id()));
    }

    public Long id() {
        return id;
    }

    public PartLocation location() {
        return location;
    }

    public PartCompatibility compatibility() {
        return compatibility;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (!(o instanceof PartInstance)) return false;
        final PartInstance other = (PartInstance) o;
        // Example: instances with ids 5 and 9 but equal location and compatibility are equal, so a
        // map keyed by instance keeps one entry for both.
        return location.equals(other.location) && compatibility.equals(other.compatibility);
    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals, so equal instances always hash alike.
        return 31 * location.hashCode() + compatibility.hashCode();
    }

    /**
     * Orders by level, parent, targets, then container and target ids; 0 exactly when equal.
     */
    @Override
    public int compareTo(final PartInstance other) {
        // Level decides first, so every part at level 1 sorts before any part at level 2.
        int result = Long.compare(location.level, other.location.level);
        if (result == 0) result = Long.compare(location.parentId, other.location.parentId);
        // Targets compare through their list text, built from each targetFor3D, so the order is by
        // characters, not numbers: [10] sorts before [9].
        if (result == 0) result = location.targets.toString().compareTo(other.location.targets.toString());
        if (result == 0) result = Long.compare(compatibility.containerId, other.compatibility.containerId);
        if (result == 0) result = Long.compare(compatibility.targetId, other.compatibility.targetId);
        return result;
    }

    @Override
    public String toString() {
        // Includes the id, so two equal instances may print differently.
        return "PartInstance(id=" + id + ", location=" + location + ", compatibility=" + compatibility + ")";
    }

    /**
     * Level in the configuration tree, id of the parent instance, and the targets (location internal
     * id or zone material ids) the part stands on.
     */
    public static final class PartLocation implements Serializable {
        public final long level;
        public final long parentId;
        /**
         * Unmodifiable copy of the constructor's list; later changes to the caller's list do not
         * reach it.
         */
        public final List<PartTarget> targets;
        /**
         * Names of the targets in the 3D model: each target with its suffix.
         */
        public final List<String> targetsFor3D;

        public PartLocation(final long level, final long parentId, final List<PartTarget> targets) {
            this.level = level;
            this.parentId = parentId;
            this.targets = Collections.unmodifiableList(new ArrayList<>(targets));
            // The 3D names are built once here, in target order, so targetsFor3D.get(i) always
            // belongs to targets.get(i). Example: target a with suffix _1 gives a_1.
            final List<String> names = new ArrayList<>(targets.size());
            for (final PartTarget target : targets) {
                names.add(target.targetFor3D());
            }
            this.targetsFor3D = Collections.unmodifiableList(names);
        }

        /**
         * The first target, which anchors an accessory; null without targets.
         */
        public PartTarget firstTargetAsAnchor() {
            // Only the first target is returned, so for a shade on several material ids the rest
            // are ignored here.
            return targets.isEmpty() ? null : targets.get(0);
        }

        @Override
        public boolean equals(final Object o) {
            if (this == o) return true;
            if (!(o instanceof PartLocation)) return false;
            final PartLocation other = (PartLocation) o;
            // targetsFor3D is left out, as it follows from targets.
            return level == other.level && parentId == other.parentId && targets.equals(other.targets);
        }

        @Override
        public int hashCode() {
            // Covers the same three fields as equals.
            return Objects.hash(level, parentId, targets);
        }

        @Override
        public String toString() {
            return "PartLocation(level=" + level + ", parentId=" + parentId + ", targets=" + targets + ")";
        }
    }

    /**
     * A target of the part: the location internal id or material id it is compatible with, and an
     * optional suffix that the 3D model's anchor name carries.
     */
    public static final class PartTarget implements Serializable {
        private final String target;
        /**
         * Null means no suffix. equals and hashCode use the Objects helpers, so a null target or
         * suffix does not throw there.
         */
        private final String suffix;

        public PartTarget(final String target, final String suffix) {
            this.target = target;
            this.suffix = suffix;
        }

        public static List<PartTarget> from(final List<String> targets) {
            // Every target gets a null suffix.
            return from(false, targets);
        }

        /**
         * With incremental anchors, the n-th target (from 1) gets the suffix "_n".
         */
        public static List<PartTarget> from(final boolean useIncrementalAnchors, final List<String> targets) {
            final List<PartTarget> result = new ArrayList<>(targets.size());
            int index = 1;
            for (final String target : targets) {
                // Numbering starts at 1 and follows list order. Example: a and b give a_1 and b_2
                // with incremental anchors, and plain a and b without. An empty list gives an
                // empty result.
                result.add(new PartTarget(target, useIncrementalAnchors ? "_" + index : null));
                index++;
            }
            return result;
        }

        public static List<PartTarget> fromAsList(final String target, final String suffix) {
            // Returns a mutable one-element list.
            final List<PartTarget> result = new ArrayList<>(1);
            result.add(new PartTarget(target, suffix));
            return result;
        }

        public static List<PartTarget> fromAsList(final boolean useIncrementalAnchors, final String target) {
            // Goes through from, so with incremental anchors the single target gets suffix _1.
            return from(useIncrementalAnchors, Collections.singletonList(target));
        }

        public String targetForCompatibility() {
            return target;
        }

        public String suffix() {
            return suffix;
        }

        public String targetFor3D() {
            // Plain concatenation: target x with suffix _2 gives x_2.
            return suffix == null ? target : target + suffix;
        }

        @Override
        public boolean equals(final Object o) {
            if (this == o) return true;
            if (!(o instanceof PartTarget)) return false;
            final PartTarget other = (PartTarget) o;
            // Targets with the same 3D name but split differently, such as x_1 without suffix and
            // x with suffix _1, are not equal.
            return Objects.equals(target, other.target) && Objects.equals(suffix, other.suffix);
        }

        @Override
        public int hashCode() {
            return Objects.hash(target, suffix);
        }

        @Override
        public String toString() {
            // Prints the 3D name, which is also the text PartInstance.compareTo compares through
            // the target list.
            return targetFor3D();
        }
    }

    /**
     * The container (dressing or assembly theme) that offers the part, and the target (zone or
     * assembly location) id.
     */
    public static final class PartCompatibility implements Serializable {
        /**
         * Set to -1 by the factories when the modifiable has no container of that kind.
         */
        public final long containerId;
        public final long targetId;

        public PartCompatibility(final long containerId, final long targetId) {
            this.containerId = containerId;
            this.targetId = targetId;
        }

        @Override
        public boolean equals(final Object o) {
            if (this == o) return true;
            if (!(o instanceof PartCompatibility)) return false;
            final PartCompatibility other = (PartCompatibility) o;
            // Both ids must match, as PartInstance.equals relies on.
            return containerId == other.containerId && targetId == other.targetId;
        }

        @Override
        public int hashCode() {
            return Objects.hash(containerId, targetId);
        }

        @Override
        public String toString() {
            return "PartCompatibility(containerId=" + containerId + ", targetId=" + targetId + ")";
        }
    }
}
