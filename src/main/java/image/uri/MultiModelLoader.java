/*
 * Combines several Glide loaders for the same model into one. handles is true when any wrapped
 * loader handles the model. buildLoadData gathers the fetcher from each loader that yields data
 * into a MultiFetcher that shares the pool. Loaders are consulted in list order.
 */
package image.uri;

import androidx.core.util.Pools;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoader.LoadData;
import com.bumptech.glide.load.Options;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class MultiModelLoader implements ModelLoader {
    public final Pools.Pool pool;
    public final List models;

    public MultiModelLoader(ArrayList models, Pools.Pool pool) {
        this.models = models;
        this.pool = pool;
    }

    public final LoadData buildLoadData(Object model, int width, int height, Options options) {
        List tempLoaders = this.models;
        int size = tempLoaders.size();
        ArrayList fetchers = new ArrayList(size);
        // The key ends up being the one from the last loader that returned data. For example, if
        // loaders A and B both return data, the fetchers are [A, B] and the key is B's.
        Key sourceKey = null;

        for (int i = 0; i < size; i++) {
            ModelLoader loader = (ModelLoader) tempLoaders.get(i);
            if (loader.handles(model)) {
                LoadData data = loader.buildLoadData(model, width, height, options);
                // A loader that handles the model but returns null contributes neither a fetcher
                // nor a key.
                if (data != null) {
                    fetchers.add(data.fetcher);
                    sourceKey = data.sourceKey;
                }
            }
        }

        // Null is returned when no loader produced data.
        return !fetchers.isEmpty() && sourceKey != null
                ? new LoadData(sourceKey, new MultiFetcher(fetchers, pool))
                : null;
    }

    public final boolean handles(Object model) {
        Iterator iterator = this.models.iterator();

        ModelLoader modelLoader;
        // The loop stops at the first loader that handles the model; an empty list returns false.
        do {
            if (!iterator.hasNext()) {
                return false;
            }
            modelLoader = (ModelLoader) iterator.next();
        } while (!modelLoader.handles(model));

        return true;
    }

    public final String toString() {
        return "MultiModelLoader{modelLoaders=" +
                Arrays.toString(models.toArray()) +
                '}';
    }
}
