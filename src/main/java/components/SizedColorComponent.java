/*
 * Builds its quad and the named request once, in the constructor, then serves that same request to
 * every container that asks. Corners are laid out in the local xz plane at y 0, and the matrix
 * moves them into place.
 */
package components;

import app.assets5.AssetRequest;
import app.assets5.NamedTask;
import colors.Color4;
import com.talrerel.toolbox.editiontools.component_manager.ComponentContainer2;
import geometry.Point2D;
import math.Matrix42;
import meshes.TexturedQuad;
import renderer.ModelComponentId;
import vector.Vector32;

/**
 * Asks the scene renderer for a flat rectangle of one colour: width along x and length along z,
 * centred on the matrix's origin in its xz plane, seen from both sides.
 */
public final class SizedColorComponent extends ModelComponentId {
    public final NamedTask request;

    public SizedColorComponent(final float width, final float length, final Matrix42 matrix, final Color4 color) {
        final TexturedQuad quad = new TexturedQuad();
        quad.cull = false;
        // With width 2, length 4 and an identity matrix, the corners are (-1,0,2), (1,0,2),
        // (1,0,-2) and (-1,0,-2).
        quad.vertices[0] = matrix.transformPoint(new Vector32(-width / 2.0f, 0.0f, length / 2.0f));
        quad.vertices[1] = matrix.transformPoint(new Vector32(width / 2.0f, 0.0f, length / 2.0f));
        quad.vertices[2] = matrix.transformPoint(new Vector32(width / 2.0f, 0.0f, -length / 2.0f));
        quad.vertices[3] = matrix.transformPoint(new Vector32(-width / 2.0f, 0.0f, -length / 2.0f));
        // UVs follow the corners, so the +z edge gets v 1 and the -z edge gets v 0.
        quad.uvs[0] = new Point2D(0.0f, 1.0f);
        quad.uvs[1] = new Point2D(1.0f, 1.0f);
        quad.uvs[2] = new Point2D(1.0f, 0.0f);
        quad.uvs[3] = new Point2D(0.0f, 0.0f);
        quad.texture = null;
        quad.normal.set(matrix.transformVector(new Vector32(0.0f, 1.0f, 0.0f)).nor());
        quad.color.set(color);
        this.request = new NamedTask("SizedColor", quad);
    }

    @Override
    public AssetRequest assetRequestFor(final ComponentContainer2 container) {
        return request;
    }
}
