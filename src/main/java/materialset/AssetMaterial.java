/*
 * A libGDX Material whose id comes from a string or from an asset request's name. names and
 * assetName stay null until a caller sets them.
 */
package materialset;

import app.assets5.AssetRequest;
import app.util.InnerArray;

import com.badlogic.gdx.graphics.g3d.Material;

/**
 * A material made from a model or material file, with the names it answers to and the name of the
 * asset it came from.
 */
public final class AssetMaterial extends Material {
    public InnerArray names;
    public String assetName;

    public AssetMaterial(final String id) {
        super(id);
    }

    public AssetMaterial(final AssetRequest request) {
        super(request.name);
    }
}
