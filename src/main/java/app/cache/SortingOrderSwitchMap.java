/*
 * Holds a table from SortingOrder ordinal to case number: POSITION maps to 1, NAME_DSC to 2 and
 * NAME_ASC to 3. A switch over SortingOrder indexes the array by ordinal and branches on the
 * number.
 */
package app.cache;

import com.talrerel.osmose.core.model.enums.SortingOrder;

/**
 * Maps the {@link SortingOrder} constants to the case numbers of a switch over them.
 */
public abstract class SortingOrderSwitchMap {
    public static final int[] $SwitchMap$com$talrerel$osmose$core$model$enums$SortingOrder;

    static {
        // The array is sized to the enum, so every ordinal is a valid index. Constants that are
        // not listed keep 0, which matches none of the cases.
        int[] cases = new int[SortingOrder.values().length];
        // Each assignment sits in its own try block, so if the running enum lacks one constant,
        // the NoSuchFieldError skips only that entry.
        try {
            cases[SortingOrder.POSITION.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            cases[SortingOrder.NAME_DSC.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            cases[SortingOrder.NAME_ASC.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$talrerel$osmose$core$model$enums$SortingOrder = cases;
    }
}
