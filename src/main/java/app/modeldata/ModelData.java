package app.modeldata;

import app.assets5.AssetRequest;
import app.inner.InnerMesh;
import app.inner.InnerModel;
import app.inner.MeshPart2;

/** A model as read from a model file, before it is converted for libGDX; also the asset type models are loaded under. */
public class ModelData extends InnerModel {

    public ModelData(final AssetRequest name) {
        super(name);
    }

    /**
     * Replaces the positions and indices of the model's first mesh and part, as a run-time shape
     * (three floats a vertex) changes; only the counts given are taken from the arrays.
     */
    public final void setMeshData(final float[] vertices, final int vertexCount, final int indexCount, final short[] indices) {
        final InnerMesh mesh = meshes.get(0);
        mesh.vertices = java.util.Arrays.copyOf(vertices, vertexCount * 3);
        final MeshPart2 part = mesh.parts.get(0);
        part.indices = new int[indexCount];
        for (int i = 0; i < indexCount; i++) {
            part.indices[i] = indices[i];
        }
    }
}
