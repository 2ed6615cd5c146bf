/*
 * All three fields start at their defaults: false for both flags and null for the embedded image.
 */
package app.params;

import app.asset.EmbeddedImage;
import loaders.AssetLoaderParams;

/** How a texture is loaded: from the app's own files or not, or from an image embedded in a model. */
public class TextureParams extends AssetLoaderParams {
    public boolean internal;
    public EmbeddedImage image;
    public boolean mipmaps;
}
