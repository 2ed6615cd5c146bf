/*
 * An immutable triple that pairs a loader factory with the model and data classes it serves; the
 * raw types leave those classes unchecked.
 */
package image.uri;

import com.bumptech.glide.load.model.ModelLoaderFactory;

/**
 * A factory registered for a model class and the data class its loaders produce.
 */
public final class ModelLoaderEntry {
    public final Class modelClass;
    public final Class dataClass;
    public final ModelLoaderFactory factory;

    public ModelLoaderEntry(Class modelClass, Class dataClass, ModelLoaderFactory factory) {
        this.modelClass = modelClass;
        this.dataClass = dataClass;
        this.factory = factory;
    }
}
