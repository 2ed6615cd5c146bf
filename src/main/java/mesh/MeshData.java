/*
 * Holds the arrays and counts of a run-time mesh together with its attribute mask and colour; it
 * only stores what it is given.
 */
package mesh;

import shapes.Describable;

import colors.Color4;

/**
 * The raw mesh of a shape built at run time, such as a detected plane: its vertices and indices
 * (the counts in use, the arrays may be longer), the vertex attribute mask and its colour.
 */
public final class MeshData implements Describable {
    public final int vertexCount;
    public final float[] vertices;
    public final int indexCount;
    public final short[] indices;
    /**
     * A long mask here, while Mesh keeps its mask as an int.
     */
    public final long attributes;
    public final Color4 material;

    public MeshData(final int vertexCount, final float[] vertices, final int indexCount, final short[] indices,
            final long attributes, final Color4 material) {
        this.vertexCount = vertexCount;
        this.vertices = vertices;
        this.indexCount = indexCount;
        this.indices = indices;
        this.attributes = attributes;
        this.material = material;
    }
}
