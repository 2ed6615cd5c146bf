/*
 * The node is fixed at construction, so one matcher tests many values against it. test casts each
 * value to MaterialView, so a value of another type throws ClassCastException, and gives
 * ModelInstance2.sameMaterialIdOf's answer.
 */
package matchers;

import app.materialapi.MaterialView;
import functional.Predicate2;
import renderer.ModelInstance2;
import scene.SceneNode;

/** Predicates over a scene node captured at construction, chosen by kind. */
public final class NodeMatcher implements Predicate2 {
    public final SceneNode node;
    public final int kind;

    public NodeMatcher(final SceneNode node, final int kind) {
        this.node = node;
        this.kind = kind;
    }

    @Override
    public boolean test(final Object value) {
        // The one kind (16) matches a backed-up material with the node's material id.
        return ModelInstance2.sameMaterialIdOf(node, (MaterialView) value);
    }
}
