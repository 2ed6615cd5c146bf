/*
 * An immutable pair: both references are final, set only by the constructor, and not checked for
 * null.
 */
package app.asset.loader;

import app.inner.MeshPart2;

import com.badlogic.gdx.graphics.g3d.model.MeshPart;

/** A mesh part of the built model with the loaded part it was made from. */
public final class MeshPartBinding {
    public final MeshPart meshPart;
    public final MeshPart2 partData;

    public MeshPartBinding(final MeshPart meshPart, final MeshPart2 partData) {
        this.meshPart = meshPart;
        this.partData = partData;
    }
}
