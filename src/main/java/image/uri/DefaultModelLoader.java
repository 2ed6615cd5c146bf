/*
 * Exposes Glide's shared UnitModelLoader instance under a raw ModelLoader type.
 */
package image.uri;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.UnitModelLoader;

/** Glide's loader that hands the model on as its own data. */
public final class DefaultModelLoader {
    public static final ModelLoader INSTANCE = UnitModelLoader.getInstance();
}
