package midebex;

import com.talrerel.toolbox.editiontools.component_manager.ComponentManager;

import app.geometry.Vec3;

import naming.NodeNames;

import nodefactories.NodeFactory;

import scene.SceneNode;
import nodes.ShapeNode;

import shapes.BoxShape;

public final class BoxNodeFactory extends NodeFactory {
    public final Vec3 size = new Vec3(0.0F, 0.0F, 0.0F);
    public final Vec3 origin = new Vec3(0.0F, 0.0F, 0.0F);

    /**
     * Width, height and depth become the box size; the name and origin are not set here, so origin
     * stays at zero.
     */
    public BoxNodeFactory(float width, float height, float depth, String name) {
        size.set(width, height, depth);
    }

    @Override
    public final SceneNode build(ComponentManager manager) {
        BoxShape shape = new BoxShape();
        shape.origin.copyFrom(origin);
        shape.size.copyFrom(size);
        // The node is always named from "Box", whatever name the constructor got.
        return new ShapeNode(NodeNames.create("Box"), shape);
    }
}
