package app.visualization.rendering;

import app.util.DataRecord;

import functional.ComponentProvider;
import functional.Predicate2;
import query.Selection;

import mb.Material;

import renderer.ModelInstance2;

/**
 * Binds one selection to two lookups: finding a record's parent pair and checking whether a
 * material is eligible.
 */
public final class MappedPredicate implements ComponentProvider, Predicate2 {

    public final Selection source;

    public MappedPredicate(Selection source) {
        this.source = source;
    }

    @Override
    public final Object apply(Object dataRecord) {
        return AbstractDimension.findParentPairOf(source, (DataRecord) dataRecord);
    }

    @Override
    public final boolean test(Object arg2) {
        // The argument must be a Material, or the cast throws ClassCastException.
        return ModelInstance2.isEligibleMaterial(source, (Material)arg2);
    }
}
