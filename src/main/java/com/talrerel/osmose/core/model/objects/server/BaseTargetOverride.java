/*
 * Turns one filled BaseTargetOverrideTemp into an immutable override and derives the set form of
 * the config target along the way. Callers ask valueOf for one OverrideType at a time and keep the
 * target's own value when the answer is null. The temp holder is read only in the constructor, so
 * it can be refilled for the next row once the override is built.
 */
package com.talrerel.osmose.core.model.objects.server;

import java.io.Serializable;
import java.util.Set;

import app.android.util.AccentMap;

/**
 * What a furniture or an accessory overrides on one of the targets (zone or assembly location) of
 * its parts. A null value leaves the target's own value.
 */
public class BaseTargetOverride implements Serializable {
    public final String name;
    public final String guidance;
    public final String configTarget;
    public final Set<String> configTargets;
    public final Float rotationIncrement;
    /**
     * Primitive flags always hold a value, so valueOf never returns null for them. The temp holder
     * starts isVisibleInRecap at true and isLinkedUsingPriceCategories at false.
     */
    public final boolean isVisibleInRecap;
    public final boolean isLinkedUsingPriceCategories;
    public final Integer position;

    public BaseTargetOverride(final BaseTargetOverrideTemp tempData) {
        this.name = tempData.name;
        this.guidance = tempData.guidance;
        this.configTarget = tempData.configTarget;
        // AccentMap.splitToSet builds the set from the single text; the set is null when no config
        // target is overridden.
        this.configTargets = configTarget == null ? null : AccentMap.splitToSet(configTarget);
        this.rotationIncrement = tempData.rotationIncrement;
        this.isVisibleInRecap = tempData.isVisibleInRecap;
        this.isLinkedUsingPriceCategories = tempData.isLinkedUsingPriceCategories;
        this.position = tempData.position;
    }

    /**
     * The overridden value of the given kind; null when this override leaves it.
     */
    public Object valueOf(final OverrideType type) {
        switch (type) {
            case NAME:
                return name;
            case GUIDANCE:
                return guidance;
            case CONFIG_TARGET:
                return configTarget;
            case CONFIG_TARGETS:
                return configTargets;
            case ROTATION_INCREMENT:
                return rotationIncrement;
            case IS_VISIBLE_IN_RECAP:
                return isVisibleInRecap;
            case IS_LINKED_USING_PRICE_CATEGORIES:
                return isLinkedUsingPriceCategories;
            case POSITION:
                return position;
            // Every current constant has a case, so a constant added without one throws here. A
            // null type throws NullPointerException at the switch.
            default:
                throw new IllegalArgumentException("Unsupported override type " + type);
        }
    }

    /**
     * The values of a target that can be overridden.
     */
    public enum OverrideType {
        NAME,
        GUIDANCE,
        CONFIG_TARGET,
        CONFIG_TARGETS,
        ROTATION_INCREMENT,
        IS_VISIBLE_IN_RECAP,
        IS_LINKED_USING_PRICE_CATEGORIES,
        POSITION
    }

    /**
     * Mutable holder refilled for each override row.
     */
    public static final class BaseTargetOverrideTemp {
        public String name;
        public String guidance;
        public String configTarget;
        public Float rotationIncrement;
        public boolean isVisibleInRecap = true;
        public boolean isLinkedUsingPriceCategories;
        public Integer position;

        public BaseTargetOverrideTemp() {
        }
    }
}
