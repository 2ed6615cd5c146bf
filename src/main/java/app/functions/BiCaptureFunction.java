/*
 * Holds two values captured at construction and a kind code. apply picks the computation by kind
 * and combines both captured values with the applied value. Only kind 11 is handled; any other
 * kind throws IllegalStateException when apply is called, not when the function is built.
 */
package app.functions;

import app.intersection.IntersectionComponent;
import functional.ComponentProvider;
import query.Selection;
import raycast.Ray3;

/**
 * The app's small lambdas with two captured values merged under one name; {@link #kind} tells
 * them apart.
 */
public final class BiCaptureFunction implements ComponentProvider {
    public final Object first;
    public final Object second;
    public final int kind;

    public BiCaptureFunction(final Object first, final Object second, final int kind) {
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public Object apply(final Object value) {
        switch (kind) {
            case 11:
                return ((IntersectionComponent) first).findIntersection((Selection) second, (Ray3) value);
            default:
                throw new IllegalStateException("Unknown transform kind " + kind);
        }
    }
}
