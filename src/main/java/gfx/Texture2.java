/*
 * Combines asset-cache membership with disposal and exposes sampling setup, filters and wrap per
 * axis, plus dimensions as separate ints or one point.
 */
package gfx;

import app.assets5.AssetRequest;
import com.badlogic.gdx.utils.Disposable;
import resource.LoadedAsset;
import geometry.Point2D;

/** A cube texture of the scene's environment, loaded through the asset cache. */
public interface Texture2 extends LoadedAsset, Disposable {
    /** The request the texture was loaded for. */
    AssetRequest getSource();

    void setFilter2(TextureFilterMode minFilter, TextureFilterMode magFilter);

    void setWrap2(TextureWrapMode u, TextureWrapMode v);

    int getDepth();

    Point2D getSize();

    int getWidth();

    int getHeight();
}
