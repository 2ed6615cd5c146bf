/*
 * Holds a mesh part with its own placement matrix, fixed when it is built; the part is kept by
 * reference, while the matrix is a separate instance.
 */
package app.mesh;

import com.badlogic.gdx.graphics.g3d.model.MeshPart;
import com.badlogic.gdx.math.Matrix4;

/** A mesh part with the transform it is placed with; the transform is copied. */
public final class PlacedMesh {
    public final MeshPart part;
    public final Matrix4 transform;

    public PlacedMesh(final MeshPart part, final Matrix4 transform) {
        this.part = part;
        this.transform = new Matrix4(transform);
    }
}
