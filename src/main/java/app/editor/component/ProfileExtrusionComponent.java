/*
 * Builds once, in the constructor, a request for one quad per profile segment. Each quad joins the
 * segment to its copy moved by width along x. The same request goes to every container.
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
 * Asks the scene renderer for a panel made by extruding a profile polyline along x by the width:
 * one quad per segment of the profile, seen from both sides, its nodes named after the label.
 */
public final class ProfileExtrusionComponent extends ModelComponentId {
    public final NamedTask request;

    public ProfileExtrusionComponent(final InnerArray<Vector32> points3d, final float width, final String label) {
        final InnerArray<TexturedQuad> quads = new InnerArray<>();
        // n points give n-1 quads, so zero or one point gives an empty request.
        for (int i = 0; i + 1 < points3d.size; i++) {
            final Vector32 start = points3d.get(i);
            final Vector32 end = points3d.get(i + 1);
            final TexturedQuad quad = new TexturedQuad();
            quad.cull = false;
            // Copies, so the quads never move the caller's points. add changes only the copy.
            quad.vertices[0] = new Vector32(start);
            quad.vertices[1] = new Vector32(start).add(width, 0.0f, 0.0f);
            quad.vertices[2] = new Vector32(end).add(width, 0.0f, 0.0f);
            quad.vertices[3] = new Vector32(end);
            // The segment crossed with the extrusion direction (x).
            final Vector32 segment = new Vector32(end).sub(start);
            // For example, a segment going up y, (0, 1, 0), gets the normal (0, 0, -1).
            quad.normal.set(0.0f, segment.z, -segment.y).nor();
            quad.nodeName = label;
            quads.add(quad);
        }
        this.request = new NamedTask(quads, label);
    }

    @Override
    public AssetRequest assetRequestFor(final ComponentContainer2 container) {
        return request;
    }
}
