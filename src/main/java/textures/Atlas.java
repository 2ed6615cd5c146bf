/*
 * The contract of a drawable texture: filter and wrap setters for sampling, offset and scale
 * setters for the region used, size queries, and release through libGDX's dispose.
 */
package textures;

import app.assets5.AssetRequest;
import com.badlogic.gdx.utils.Disposable;
import geometry.Point2D;
import gfx.TextureFilterMode;
import gfx.TextureWrapMode;
import resource.LoadedAsset;

/** A texture that the scene draws, loaded through the asset cache. */
public interface Atlas extends Disposable, LoadedAsset {
    /** The request the texture was loaded for. */
    AssetRequest getSource();

    void setFilter3(TextureFilterMode minFilter, TextureFilterMode magFilter);

    void setWrap3(TextureWrapMode u, TextureWrapMode v);

    /** Where the region used lies in the atlas, in UV units. */
    void setOffset(float u, float v);

    /**
     * Uses the same UV units as setOffset.
     */
    void setScale(float u, float v);

    int getDepth();

    Point2D getSize();

    int getWidth();

    int getHeight();
}
