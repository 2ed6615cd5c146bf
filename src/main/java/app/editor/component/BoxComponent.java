/*
 * Builds once, in the constructor, a request for an axis-aligned box of six quads, one per side.
 * Each quad has a unit normal along an axis and the label as its node name. The renderer gets the
 * same request for every container.
 */
package app.editor.component;

import app.assets5.AssetRequest;
import app.assets5.NamedTask;
import app.util.InnerArray;
import com.talrerel.toolbox.editiontools.component_manager.ComponentContainer2;
import meshes.TexturedQuad;
import renderer.ModelComponentId;
import vector.Vector32;

/**
 * Asks the scene renderer for a box of the given width, height and depth (x, y and z), centred on
 * the origin: six quads, their nodes named after the label.
 */
public final class BoxComponent extends ModelComponentId {
    public final NamedTask request;

    public BoxComponent(final float width, final float height, final float depth, final String label) {
        // Half extents, so each side runs from minus to plus. For example, width 2, height 4 and
        // depth 6 put the corners at ±1, ±2 and ±3.
        final float x = width / 2.0f;
        final float y = height / 2.0f;
        final float z = depth / 2.0f;
        final InnerArray<TexturedQuad> faces = new InnerArray<>();
        // Each face lists its corners counterclockwise as seen from outside, looking against its
        // normal. Every corner is a new vector, so no two faces share a vertex object.
        faces.add(face(label, 0, 0, 1, new Vector32(-x, -y, z), new Vector32(x, -y, z), new Vector32(x, y, z), new Vector32(-x, y, z)));
        faces.add(face(label, 0, 0, -1, new Vector32(x, -y, -z), new Vector32(-x, -y, -z), new Vector32(-x, y, -z), new Vector32(x, y, -z)));
        faces.add(face(label, 1, 0, 0, new Vector32(x, -y, z), new Vector32(x, -y, -z), new Vector32(x, y, -z), new Vector32(x, y, z)));
        faces.add(face(label, -1, 0, 0, new Vector32(-x, -y, -z), new Vector32(-x, -y, z), new Vector32(-x, y, z), new Vector32(-x, y, -z)));
        faces.add(face(label, 0, 1, 0, new Vector32(-x, y, z), new Vector32(x, y, z), new Vector32(x, y, -z), new Vector32(-x, y, -z)));
        faces.add(face(label, 0, -1, 0, new Vector32(-x, -y, -z), new Vector32(x, -y, -z), new Vector32(x, -y, z), new Vector32(-x, -y, z)));
        this.request = new NamedTask(faces, label);
    }

    private static TexturedQuad face(final String label, final float nx, final float ny, final float nz,
                                     final Vector32 a, final Vector32 b, final Vector32 c, final Vector32 d) {
        final TexturedQuad quad = new TexturedQuad();
        quad.vertices[0] = a;
        quad.vertices[1] = b;
        quad.vertices[2] = c;
        quad.vertices[3] = d;
        quad.normal.set(nx, ny, nz);
        quad.nodeName = label;
        return quad;
    }

    @Override
    public AssetRequest assetRequestFor(final ComponentContainer2 container) {
        return request;
    }
}
