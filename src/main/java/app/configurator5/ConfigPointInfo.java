/*
 * Holds the serializable description of a pick's configuration point: two instance ids, the tool
 * action, the targets and their names, and an anchor flag. Instances are built from a
 * SerializedObj through the shared ModeDataMapper. Equality and hashing treat ADD and REPLACE as
 * one action, so two points that differ only in that respect match in sets and maps.
 */
package app.configurator5;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.android.util.CollectionUtils;
import app.picking.SerializedObj;
import app.picking.ToolMode;

import checks.Checks;

public final class ConfigPointInfo implements Serializable {
    public final ToolMode action;
    public final long configurationInstanceId;
    public final long parentInstanceId;
    public final List targetNames;
    public final List targets;
    public final boolean useIncrementalAnchors;

    /**
     * Shared mapper that from() delegates to; the constructor itself does no mapping.
     */
    public static final ModeDataMapper companion = ModeDataMapper.INSTANCE;

    /** The configuration point of a pick in the scene. */
    public static ConfigPointInfo from(SerializedObj pick) {
        return companion.toModeData(pick);
    }

    /**
     * Only action is null-checked. targets and targetNames are stored as given, so later changes
     * to those lists show through and alter equals and hashCode.
     */
    public ConfigPointInfo(long configurationInstanceId, ToolMode action, long parentInstanceId, List targets, ArrayList targetNames, boolean useIncrementalAnchors) {
        Checks.paramNotNull(action, "action");
        this.configurationInstanceId = configurationInstanceId;
        this.action = action;
        this.parentInstanceId = parentInstanceId;
        this.targets = targets;
        this.targetNames = targetNames;
        this.useIncrementalAnchors = useIncrementalAnchors;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ConfigPointInfo)) {
            return false;
        }
        ConfigPointInfo configPointInfo = (ConfigPointInfo) obj;
        if (this.configurationInstanceId != configPointInfo.configurationInstanceId) {
            return false;
        }
        ToolMode toolMode = configPointInfo.action;
        ToolMode toolMode2 = this.action;
        // REPLACE and ADD count as the same action
        if (toolMode2 != toolMode) {
            // When the actions differ, DELETE, POI_CLASSIC and SHADE end the comparison as
            // unequal, while a REPLACE and ADD pair goes on to the remaining fields.
            switch (toolMode2) {
                case DELETE:
                case POI_CLASSIC:
                case SHADE:
                    return false;
                case REPLACE:
                    if (toolMode != ToolMode.ADD) {
                        return false;
                    }
                    break;
                case ADD:
                    if (toolMode != ToolMode.REPLACE) {
                        return false;
                    }
                    break;
                default:
                    break;
            }
        }
        // Example: two points with the same ids and flag, one ADD and one REPLACE, and lists that
        // Checks.areEqual accepts, compare equal.
        return this.parentInstanceId == configPointInfo.parentInstanceId && Checks.areEqual(this.targets, configPointInfo.targets) && Checks.areEqual(this.targetNames, configPointInfo.targetNames) && this.useIncrementalAnchors == configPointInfo.useIncrementalAnchors;
    }

    /**
     * Folds all six fields into one hash, starting from 0, with one combineHash call per field.
     */
    @Override
    public final int hashCode() {
        // The hash includes the action, with REPLACE hashed as ADD because equals counts them the same.
        return CollectionUtils.combineHash(CollectionUtils.combineHash(CollectionUtils.combineHash(CollectionUtils.combineHash(CollectionUtils.combineHash(CollectionUtils.combineHash(0, this.configurationInstanceId), this.action == ToolMode.REPLACE ? ToolMode.ADD : this.action), this.parentInstanceId), this.targets), this.targetNames), this.useIncrementalAnchors);
    }

    @Override
    public final String toString() {
        // Prints every field under its name.
        return "ConfigPointInfo(configurationInstanceId=" + this.configurationInstanceId + ", action=" + this.action + ", parentInstanceId=" + this.parentInstanceId + ", targets=" + this.targets + ", targetNames=" + this.targetNames + ", useIncrementalAnchors=" + this.useIncrementalAnchors + ')';
    }
}
