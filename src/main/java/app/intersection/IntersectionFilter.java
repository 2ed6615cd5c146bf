/*
 * Adapts one ray to the selection pipeline: as a predicate it runs the coarse box test, and as a
 * mapping it computes the local-space pick. Both delegate to IntersectionComponent.
 */
package app.intersection;

import raycast.Ray3;
import scene.SceneNode;
import functional.ComponentProvider;
import functional.Predicate2;

/**
 * Predicate class based on ray and scene.
 */
public final class IntersectionFilter implements Predicate2, ComponentProvider {
    public final Ray3 ray;

    public IntersectionFilter(final Ray3 ray) {
        this.ray = ray;
    }

    @Override
    public boolean test(Object object) {
        // Every element must be a SceneNode, or the cast fails.
        return IntersectionComponent.intersects(this.ray, (SceneNode) object);
    }

    @Override
    public Object apply(Object object) {
        return IntersectionComponent.computeBounds(this.ray, (SceneNode) object);
    }
}
