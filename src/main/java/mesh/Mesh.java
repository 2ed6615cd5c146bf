/*
 * Holds a point mesh's arrays, vertex attribute mask and colour. addTo turns it into a GL_POINTS
 * part of a ModelBuilder.
 */
package mesh;

import colors.Color4;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.utils.MeshPartBuilder;
import com.badlogic.gdx.graphics.g3d.utils.ModelBuilder;
import shapes.Describable;

/**
 * Points of a model built in memory, such as the AR point cloud: their vertices (laid out as the
 * attribute mask says), the indices drawn and one colour for all.
 */
public final class Mesh implements Describable {
    public final float[] vertices;
    public final short[] indices;
    public final int attributes;
    public final Color4 color;

    public Mesh(final float[] vertices, final short[] indices, final int attributes, final Color4 color) {
        this.vertices = vertices;
        this.indices = indices;
        this.attributes = attributes;
        this.color = color;
    }

    /** Adds the points to the model being built as one part. */
    public static void addTo(final Describable part, final ModelBuilder builder) {
        // The cast throws ClassCastException if part is not a Mesh.
        final Mesh mesh = (Mesh) part;
        // Each call opens a new part named points. addMesh reads the vertices with the vertex size
        // given by the attributes mask, so the array must be laid out to match it.
        final MeshPartBuilder points = builder.part("points", GL20.GL_POINTS, mesh.attributes,
                new Material(ColorAttribute.createDiffuse(mesh.color)));
        points.addMesh(mesh.vertices, mesh.indices);
    }
}
