/*
 * Maps a Vector32 to a Float: its dot product with the stored vector, computed as
 * other.dot(vector). Modes 0, 1 and any other value differ only in which DimensionsFactory wrapper
 * is called; createComponent uses them with max, min and direction1.
 */
package app.editor.dimensions;

import functional.ComponentProvider;

import vector.Vector32;

public final class VectorFunction implements ComponentProvider {
    public final int mode;
    public final Vector32 vector;

    public VectorFunction(Vector32 vector, int mode) {
        super();
        this.mode = mode;
        this.vector = vector;
    }

    @Override
    public final Object apply(Object arg) {
        final Vector32 other = (Vector32) arg;
        switch (this.mode) {
            case 0:
                return DimensionsFactory.innerProduct(this.vector, other);
            case 1:
                return DimensionsFactory.dotWithOther(this.vector, other);
            default:
                return DimensionsFactory.dot(this.vector, other);
        }
    }
}
