/*
 * Both interface methods switch on the kind fixed at construction, and each handles one value. For
 * kind 26, apply maps a scene node to its scene geometry; for kind 27, combine joins two oriented
 * boxes into their union. Any other kind, or a kind sent to the wrong method, throws
 * IllegalStateException.
 */
package app.reduce;

import app.intersection.IntersectionComponent;
import collision2.OrientedBox;
import functional.ComponentProvider;
import query.ExecutorsProvider;
import scene.SceneNode;

/**
 * The app's small lambdas merged under one name; {@link #kind} tells them apart. Each kind hands
 * on to the helper of its caller.
 */
public final class IndexedOperation implements ComponentProvider, ExecutorsProvider {
    public final int kind;

    public IndexedOperation(final int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(final Object value) {
        switch (kind) {
            case 26:
                return IntersectionComponent.getSceneGeometry((SceneNode) value);
            default:
                throw new IllegalStateException("Unknown transform kind " + kind);
        }
    }

    @Override
    public Object combine(final Object accumulated, final Object element) {
        switch (kind) {
            case 27:
                // Both arguments are cast, so a value that is not an OrientedBox fails with
                // ClassCastException.
                return ((OrientedBox) accumulated).union((OrientedBox) element);
            default:
                throw new IllegalStateException("Unknown fold kind " + kind);
        }
    }
}
