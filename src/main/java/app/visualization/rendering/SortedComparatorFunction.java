/*
 * Holds a store, an index vector and a comparator, and maps each argument vector to a closest
 * offset that AbstractDimension finds with them. The mode picks the variant: 0 uses the axis-based
 * lookup, and any other value uses the general one.
 */
package app.visualization.rendering;

import app.util.InnerArray;

import functional.ComponentProvider;

import java.util.Comparator;

import vector.Vector32;

public final class SortedComparatorFunction implements ComponentProvider {
    public final InnerArray store;
    public final Vector32 index;
    public final Comparator comparator;

    public final int mode;

    public SortedComparatorFunction(InnerArray store, Vector32 index, Comparator comparator, int mode) {
        this.mode = mode;
        this.store = store;
        this.index = index;
        this.comparator = comparator;
    }

    @Override
    public final Object apply(Object arg) {
        switch (mode) {
        case 0:
            return AbstractDimension.callClosestAxisOffset(store, index, comparator, (Vector32) arg);

        }
        // Reached for every mode except 0, including negative values.
        return AbstractDimension.callClosestOffset(store, index, comparator, (Vector32) arg);
    }
}
