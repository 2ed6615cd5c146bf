/*
 * Lets the scene treat every loaded asset alike: it is found by its AssetRequest and freed through
 * Disposable. By default it reports itself ready and draws no extra vertices, so an asset
 * overrides only what it supports.
 */
package app.environment;

import app.assets5.AssetRequest;
import com.badlogic.gdx.utils.Disposable;
import resource.LoadedAsset;

/** A loaded scene asset that holds GL resources: it knows the request it was loaded for and frees what it holds. */
public interface Animation2 extends LoadedAsset, Disposable {
    AssetRequest getKey();

    /** Whether the asset's GL resources are ready to draw. */
    default boolean isLoaded() {
        return true;
    }

    /**
     * Draws extra vertices with the asset's own state; assets that carry no geometry of their own
     * draw nothing.
     */
    default void renderVertices(final float[] data, final int vertexOffset, final int vertexCount, final short[] indices) {
    }
}
