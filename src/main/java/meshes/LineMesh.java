/*
 * Collects line segments, each with its own colour, and addTo writes them as one GL_LINES part of
 * a ModelBuilder. addLine fills segments and colors together, so index i of one always matches
 * index i of the other. assetRequestFor asks for the model through a named task that holds this
 * object.
 */
package meshes;

import app.assets5.AssetRequest;
import app.assets5.NamedTask;
import app.util.InnerArray;
import colors.Color4;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.utils.MeshPartBuilder;
import com.badlogic.gdx.graphics.g3d.utils.ModelBuilder;
import com.badlogic.gdx.math.Vector3;
import com.talrerel.toolbox.editiontools.component_manager.ComponentContainer2;
import renderer.ModelComponentId;
import shapes.Describable;
import vector.Vector32;

/**
 * Coloured line segments shown as a model built in memory: asks the scene renderer for a model
 * component drawing them.
 */
public final class LineMesh extends ModelComponentId implements Describable {
    public final int kind;
    /** Six coordinates a segment: start x, y, z then end x, y, z. */
    public final InnerArray<float[]> segments = new InnerArray<>();
    public final InnerArray<Color4> colors = new InnerArray<>();

    public LineMesh(final int kind) {
        this.kind = kind;
    }

    public void addLine(final float x1, final float y1, final float z1, final float x2, final float y2, final float z2, final Color4 color) {
        segments.add(new float[] {x1, y1, z1, x2, y2, z2});
        // A new Color4 is stored instead of the caller's object.
        colors.add(new Color4(color));
    }

    public void addLine(final Vector32 start, final Vector32 end, final Color4 color) {
        // Example: start (0,0,0) and end (1,2,3) store {0,0,0,1,2,3}.
        addLine(start.x, start.y, start.z, end.x, end.y, end.z, color);
    }

    /** Adds the segments to the model being built as one part of lines. */
    public static void addTo(final Describable part, final ModelBuilder builder) {
        final LineMesh mesh = (LineMesh) part;
        // Each call adds a new part named lines, with a position and an unpacked colour per vertex
        // and an empty material.
        final MeshPartBuilder lines = builder.part("lines", GL20.GL_LINES,
                VertexAttributes.Usage.Position | VertexAttributes.Usage.ColorUnpacked, new Material());
        for (int i = 0; i < mesh.segments.size; i++) {
            final float[] s = mesh.segments.get(i);
            final Color4 color = mesh.colors.get(i);
            // Both ends get the segment's colour, so each line is drawn in one flat colour.
            lines.line(new Vector3(s[0], s[1], s[2]), color, new Vector3(s[3], s[4], s[5]), color);
        }
    }

    @Override
    public AssetRequest assetRequestFor(final ComponentContainer2 container) {
        // The container is not used; the task is named lines and carries this mesh.
        return new NamedTask("lines", this);
    }
}
