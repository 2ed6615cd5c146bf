/*
 * Subclasses implement loading state, vertex rendering, placement and dispose.
 */
package scene;

import app.assets5.AssetRequest;
import app.environment.Animation2;
import com.badlogic.gdx.utils.Disposable;
import math.Matrix42;

/** A drawable object of the scene made from a loaded asset. */
public abstract class SceneObject implements Disposable {
    /** The asset the object was made from. */
    public final Animation2 source;

    protected SceneObject(final Animation2 source) {
        this.source = source;
    }

    /** The request the asset was loaded for (its name and path). */
    public AssetRequest getAsset() {
        // The asset request is read from the source's getKey on every call.
        return source.getKey();
    }

    public abstract boolean isLoaded();

    public abstract void renderVertices(float[] data, int vertexOffset, int vertexCount, short[] indices);

    /** Places the object in the world. */
    public abstract void setTransform(Matrix42 transform);

    /**
     * updateTransform routes to setTransform, so subclasses override only setTransform.
     */
    public void updateTransform(final Matrix42 transform) {
        setTransform(transform);
    }
}
