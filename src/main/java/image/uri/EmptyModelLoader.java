/*
 * A Glide ModelLoader that accepts no model: handles always returns false and buildLoadData always
 * returns null. ModelLoaderRegistry.build returns it when a lookup finds nothing except entries
 * still being built.
 */
package image.uri;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoader.LoadData;

public final class EmptyModelLoader implements ModelLoader {
    public final LoadData buildLoadData(Object model, int width, int height, Options options) {
        return null;
    }

    public final boolean handles(Object model) {
        return false;
    }
}
