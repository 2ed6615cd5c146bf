/*
 * Holds a loaded scene environment under its asset key. The constructor takes the cube textures,
 * the environment atlas and the layered model data, and copies the first three positioning
 * matrices into transforms. It keeps the data's primary, secondary and HDR level arrays by
 * reference. dispose releases the cube textures and the environment texture, but not the item
 * arrays.
 */
package app.scene5;

import com.badlogic.gdx.math.Matrix4;

import app.environment.Animation2;
import app.animation.MatrixSet;
import app.assets5.AssetRequest;
import textures.Atlas;
import app.inner.LayeredModelData;
import app.util.InnerArray;
import texture.CubemapTexture;
import texture.GdxTexture;

import java.util.Iterator;

public final class SceneModel implements Animation2 {
    public final AssetRequest key;
    public final InnerArray primaryItems;
    public final InnerArray secondaryItems;
    public final GdxTexture environment;
    public final MatrixSet positioning;
    public final InnerArray transforms = new InnerArray(3);
    public final InnerArray objects = new InnerArray();
    /** The light levels of the environment: the offset and coefficient of each cube texture. */
    public final InnerArray levels;

    public SceneModel(AssetRequest assetRequest, InnerArray<CubemapTexture> innerArray, Atlas atlas, LayeredModelData layeredModelData) {
        this.objects.addIterable(innerArray);
        this.key = new AssetRequest(assetRequest);
        // The atlas must be a GdxTexture, or this cast throws ClassCastException.
        this.environment = (GdxTexture) atlas;
        MatrixSet matrixSet = new MatrixSet(layeredModelData.matrices);
        this.positioning = matrixSet;
        // Requires at least three positioning entries; each matrix is copied, so later changes to
        // transforms leave positioning unchanged.
        for (int i = 0; i < 3; i++) {
            this.transforms.add(new Matrix4(this.positioning.entries[i].matrix));
        }
        this.primaryItems = layeredModelData.primary;
        this.secondaryItems = layeredModelData.secondary;
        this.levels = layeredModelData.hdrLevels;
    }

    @Override
    public final AssetRequest getKey() {
        return this.key;
    }

    @Override
    public final void dispose() {
        Iterator iterator = this.objects.iterator();
        while (iterator.hasNext()) {
            ((CubemapTexture) iterator.next()).dispose();
        }
        this.environment.dispose();
    }
}
