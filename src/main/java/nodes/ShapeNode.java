/*
 * A root, internal node that keeps the box shape it stands for.
 */
package nodes;

import shapes.BoxShape;

/** A node that stands for a box shape. */
public final class ShapeNode extends ModelNode {
    public final BoxShape shape;

    public ShapeNode(final String name, final BoxShape shape) {
        super(name, null, true);
        this.shape = shape;
    }
}
