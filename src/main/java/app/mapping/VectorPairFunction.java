/*
 * Implements ComponentProvider with two captured vectors and a kind code that apply switches on;
 * kind 2 turns a grid sample into bounds built on the second vector.
 */
package app.mapping;

import app.intersection.IntersectionComponent;
import functional.ComponentProvider;
import vector.Vector32;

/**
 * The app's small lambdas capturing two vectors merged under one name; {@link #kind} tells them
 * apart.
 */
public final class VectorPairFunction implements ComponentProvider {
    public final Vector32 first;
    public final Vector32 second;
    public final int kind;

    public VectorPairFunction(final Vector32 first, final Vector32 second, final int kind) {
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public Object apply(final Object value) {
        switch (kind) {
            case 2:
                {
                    // A grid sample scaled by the box size (first), aimed from there at the box
                    // center (second).
                    final Vector32 sample = (Vector32) value;
                    // A sample of (0.5, -0.5, 1) with a box of (2, 4, 6) gives the offset (1, -2,
                    // 6).
                    final Vector32 offset = new Vector32(sample).mul(first.x, first.y, first.z);
                    return IntersectionComponent.createBounds(second, offset, offset);
                }
            // The constructor accepts any int, so a kind other than 2 only fails here, on the
            // first apply.
            default:
                throw new IllegalStateException("Unknown transform kind " + kind);
        }
    }
}
