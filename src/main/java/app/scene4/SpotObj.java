/*
 * Flat textured quad attached to a furniture object. It is non-physical, unselectable and not a
 * physical support. It builds a QuadGeometry from the given size, offset, color and Atlas, then
 * places itself at the given position.
 */
package app.scene4;

import app.geometry2.QuadGeometry;
import textures.Atlas;
import colors.Color4;
import com.talrerel.osmose.visualization.gdxengine.basics3d.model.SimpleObj;
import com.talrerel.toolbox.editiontools.component_manager.ComponentRegistry;
import physics.PhysicMode;
import vector.Vector32;

public final class SpotObj extends SimpleObj {
    public float width;
    public float height;
    public Atlas texture;

    public SpotObj(AccessorizedObj furniture, Vector32 offset, Vector32 position, float width, float height, Color4 color, Atlas texture, String name) {
        super(furniture);
        Vector32 center = new Vector32(0.0F, 0.0F, 0.0F);
        Color4 tint = new Color4();
        this.setName(name);
        this.setPhysicMode(PhysicMode.NO_PHYSIC);
        this.setPhysicalSupport(false);
        this.setSelectable(false);
        // The offset becomes the quad's local center, while position moves the whole object.
        center.set(offset);
        this.width = width;
        this.height = height;
        this.texture = texture;
        tint.set(color);
        ComponentRegistry.addComponents(this, new QuadGeometry(width, height, center, tint, texture, new Vector32(0.0F, 0.0F, 0.0F)));
        this.setPosition(position.x, position.y, position.z, false);
    }
}
