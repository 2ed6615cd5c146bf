/*
 * Keeps loaded materials keyed by an AssetRequest; disposal frees every Disposable entry, then
 * empties the list.
 */
package app.shading;

import app.assets5.AssetRequest;
import app.environment.Animation2;
import app.util.InnerArray;
import com.badlogic.gdx.utils.Disposable;

/**
 * The materials of a material file, one definition each; the loaders fill the list as materials
 * and the models read it as definitions, so both names hold the same list.
 */
public class MaterialListAsset implements Animation2 {
    public final AssetRequest request;
    public final InnerArray materials = new InnerArray();
    public final InnerArray definitions = materials;

    public MaterialListAsset(final AssetRequest request) {
        // Stores a new AssetRequest built from the argument, and getKey returns that stored one
        // rather than the caller's object.
        this.request = new AssetRequest(request);
    }

    @Override
    public AssetRequest getKey() {
        return request;
    }

    @Override
    public void dispose() {
        // Entries that are not Disposable are skipped; after the clear a second dispose finds
        // nothing, and definitions is emptied too, being the same list.
        for (final Object material : materials) {
            if (material instanceof Disposable) {
                ((Disposable) material).dispose();
            }
        }
        materials.clear();
    }
}
