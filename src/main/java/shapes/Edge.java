/*
 * Lets a quad skip depth testing: when depthTest is false, material turns off depth testing and
 * depth writes.
 */
package shapes;

import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.attributes.DepthTestAttribute;
import meshes.TexturedQuad;
import vector.Vector32;

/** A quad of a model built in memory that may be drawn over the scene, without depth testing. */
public final class Edge extends TexturedQuad {
    public boolean depthTest = true;
    /** The quad's corners, in order. */
    public final Vector32[] corners = vertices;

    @Override
    public Material material() {
        final Material material = super.material();
        if (!depthTest) {
            // Depth function 0 disables the test and false stops depth writes, so the quad draws
            // over everything already drawn.
            material.set(new DepthTestAttribute(0, false));
        }
        return material;
    }
}
