/*
 * Carries how a model's materials are read: a base path fixed at construction and two flags that
 * loaders may change later.
 */
package app.material;

import loaders.AssetLoaderParams;

/** How the materials of a model are read: the folder their textures lie in and the format version. */
public class MaterialContext extends AssetLoaderParams {
    /** Folder that texture file names are resolved against; "" for names relative to the model. */
    public final String basePath;
    /** Whether the textures' resolution and dpi are read from the model file. */
    public boolean readImageInfo;
    /** Set by the model loader: true for format 2.0 and later, false for the legacy 0.1 format. */
    public boolean modern = true;

    public MaterialContext(final String basePath) {
        // A null path becomes the empty string, so basePath is never null.
        this.basePath = basePath == null ? "" : basePath;
    }
}
