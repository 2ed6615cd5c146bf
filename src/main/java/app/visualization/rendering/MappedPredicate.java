/*
 * Binds one Selection to two operations. apply maps a DataRecord through
 * AbstractDimension.callWithParentBox, and test checks whether a SceneNode passes
 * ModelInstance2.isEligibleMaterial for that same selection.
 */
package app.visualization.rendering;

import app.util.DataRecord;

import functional.ComponentProvider;
import functional.Predicate2;
import query.Selection;

import scene.SceneNode;

import renderer.ModelInstance2;

public final class MappedPredicate implements ComponentProvider, Predicate2 {

    public final Selection source;

    public MappedPredicate(Selection source) {
        this.source = source;
    }

    @Override
    public final Object apply(Object dataRecord) {
        // The argument must be a DataRecord, or the cast throws ClassCastException.
        return AbstractDimension.callWithParentBox(source, (DataRecord) dataRecord);
    }

    @Override
    public final boolean test(Object arg2) {
        // The argument must be a SceneNode, or the cast throws ClassCastException.
        return ModelInstance2.isEligibleMaterial(source, (SceneNode) arg2);
    }
}
