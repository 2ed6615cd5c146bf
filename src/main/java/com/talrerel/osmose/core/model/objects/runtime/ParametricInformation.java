/*
 * Immutable size record for a parametric furniture, built through its two factories, which set the
 * ParametricType and take depth, height, width in that order while the constructor takes width,
 * height, depth. The width of one door is derived once at construction, and suffixesForTargets
 * turns the door count into anchor suffixes.
 */
package com.talrerel.osmose.core.model.objects.runtime;

import com.talrerel.osmose.core.model.enums.furniture.ParametricType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Sizes chosen for a parametric furniture: its overall width, height and depth and its number of
 * doors; an Optissime furniture also fixes the width of each door.
 */
public final class ParametricInformation implements Serializable {
    public final ParametricType type;
    public final float width;
    public final float height;
    public final float depth;
    public final int doorPanelCount;
    /**
     * Door width fixed by the user (Optissime only); null for Optimum Classic.
     */
    public final Integer fixedIndividualDoorWidth;
    /**
     * Width of one door: the overall width shared between the doors.
     */
    public final float computedIndividualDoorWidth;

    private ParametricInformation(final ParametricType type, final float width, final float height, final float depth,
            final int doorPanelCount, final Integer fixedIndividualDoorWidth) {
        this.type = type;
        this.width = width;
        this.height = height;
        this.depth = depth;
        this.doorPanelCount = doorPanelCount;
        this.fixedIndividualDoorWidth = fixedIndividualDoorWidth;
        // Example: width 240 with 3 doors gives 80; zero or negative doors keep the whole width
        // instead of dividing by zero.
        this.computedIndividualDoorWidth = doorPanelCount > 0 ? width / doorPanelCount : width;
    }

    /** The sizes in their callers' order: depth, height, width (as the stored param columns). */
    public static ParametricInformation optimumClassic(final float depth, final float height, final float width,
            final int doorPanelCount) {
        // Reorders the arguments into the constructor's width, height, depth order.
        return new ParametricInformation(ParametricType.OPTIMUM_CLASSIC, width, height, depth, doorPanelCount, null);
    }

    public static ParametricInformation optimumOptissime(final float depth, final float height, final float width,
            final int doorPanelCount, final int doorWidth) {
        // doorWidth is boxed into fixedIndividualDoorWidth; computedIndividualDoorWidth is still
        // width divided by doors and does not use it.
        return new ParametricInformation(ParametricType.OPTIMUM_OPTISSIME, width, height, depth, doorPanelCount, doorWidth);
    }

    /**
     * One anchor suffix per door ("_1" to "_n"), matching PartTarget's incremental anchors.
     */
    public List<String> suffixesForTargets() {
        // doorPanelCount must not be negative here, since ArrayList rejects a negative capacity;
        // zero gives an empty list. Example: 3 doors give _1, _2, _3.
        final List<String> suffixes = new ArrayList<>(doorPanelCount);
        for (int i = 1; i <= doorPanelCount; i++) {
            suffixes.add("_" + i);
        }
        return suffixes;
    }
}
