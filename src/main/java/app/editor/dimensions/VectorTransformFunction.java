/*
 * Transforms the argument vector in place with the stored matrix and returns that same object, in
 * both modes. The matrix is held by reference, so changing it later changes what later calls
 * produce.
 */
package app.editor.dimensions;

import functional.ComponentProvider;

import math.Matrix42;

import vector.Vector32;

public final class VectorTransformFunction implements ComponentProvider {
    public final int mode;
    public final Matrix42 transform;

    public VectorTransformFunction(Matrix42 transform, int mode) {
        super();
        this.mode = mode;
        this.transform = transform;
    }

    @Override
    public final Object apply(Object arg) {
        final Vector32 vector = (Vector32) arg;
        switch (this.mode) {
            case 0:
                return DimensionsFactory.applyTransform(this.transform, vector);
            default:
                return DimensionsFactory.transformVector(this.transform, vector);
        }
    }
}
