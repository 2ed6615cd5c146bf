package app.visualization.rendering;

import app.intersection.IntersectionComponent;

import functional.ComponentProvider;

import vector.Vector32;

/**
 * Applies one of three operations to the two stored vectors and the argument vector; modes 0 and
 * 1 give the argument's offset from the first vector along the second, any other mode a ray
 * (IntersectionComponent.intersect).
 */
public final class BinaryOpFunction implements ComponentProvider {
    public final Vector32 first;
    public final Vector32 second;
    public final int mode;

    public BinaryOpFunction(Vector32 first, Vector32 second, int mode) {
        this.mode = mode;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object apply(Object arg) {
        switch (mode) {
        case 0:
            return AbstractDimension.callOffsetAlongAxis(first, second, (Vector32) arg);
        case 1:
            return AbstractDimension.callOffsetAlong(first, second, (Vector32) arg);
        }
        // Every mode other than 0 and 1 intersects, so an unexpected mode silently returns an
        // intersection result.
        return IntersectionComponent.intersect(first, second, (Vector32) arg);
    }
}
