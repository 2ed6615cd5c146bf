/*
 * Produces a shape node named through NodeNames.create("Box") that holds a box shape. The box
 * takes its size from the constructor and its origin stays at zero.
 */
package midebex;

import com.talrerel.toolbox.editiontools.component_manager.ComponentManager;

import vector.Vector32;

import naming.NodeNames;

import nodefactories.NodeFactory;

import scene.SceneNode;
import nodes.ShapeNode;

import shapes.BoxShape;

public final class BoxNodeFactory extends NodeFactory {
    public final Vector32 size = new Vector32(0.0F, 0.0F, 0.0F);
    public final Vector32 origin = new Vector32(0.0F, 0.0F, 0.0F);

    public BoxNodeFactory(float width, float height, float depth, String name) {
        // Width, height and depth go to x, y and z in that order.
        size.set(width, height, depth);
    }

    @Override
    public final SceneNode build(ComponentManager manager) {
        BoxShape shape = new BoxShape();
        shape.origin.set(origin);
        shape.size.set(size);
        return new ShapeNode(NodeNames.create("Box"), shape);
    }
}
