/*
 * Keeps an ordered list of Glide loader registrations, each pairing a model class and a data class
 * with a factory, and builds loaders from that list on request. Factories receive the registry
 * itself in build, so a factory may ask for other loaders while it is being built. The
 * activeEntries set marks entries under construction, and nested requests skip those entries
 * instead of recursing into them. build merges several matches into a MultiModelLoader and returns
 * a single match directly. With no match it falls back to an empty loader or throws.
 */
package image.uri;

import androidx.core.util.Pools;

import app.intersection.SceneTools;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import app.loader.SceneParts;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public final class ModelLoaderRegistry extends MultiModelLoaderFactory {
    /**
     * DEFAULT_BUCKET is one shared instance, and every registry's bucket points at it.
     */
    public static final ModelLoaderBucket DEFAULT_BUCKET = new ModelLoaderBucket();

    public static final EmptyModelLoader EMPTY_LOADER = new EmptyModelLoader();
    /**
     * Registration order is kept, and lookups return and combine loaders in that order.
     */
    public final ArrayList entries;
    /**
     * Holds entries whose factories are currently running. Each entry is removed after a
     * successful build, and the whole set is cleared when a build fails.
     */
    public final HashSet activeEntries;
    public final ModelLoaderBucket bucket;

    public final Pools.Pool pool;

    public ModelLoaderRegistry(Pools.Pool pool) {
        super(pool);
        ModelLoaderBucket defaultBucket = DEFAULT_BUCKET;

        this.entries = new ArrayList<>();
        this.activeEntries = new HashSet<>();
        this.pool = pool;
        this.bucket = defaultBucket;
    }

    public final synchronized void append(Class modelClass, Class resourceClass, ModelLoaderFactory factory) {
        ModelLoaderEntry entry = new ModelLoaderEntry(modelClass, resourceClass, factory);
        // Adding at size() puts the entry at the end, so later registrations follow earlier ones.
        int index = this.entries.size();
        this.entries.add(index, entry);
    }

    public final synchronized ArrayList getModelLoaders(Class clazz) {
        try {
            ArrayList matchingLoaders = new ArrayList<>();
            for(Object entry : entries) {
                // Skipping entries under construction stops a factory that asks for its own model
                // class from building itself again.
                if (activeEntries.contains(entry)) continue;
                // Only the model class is compared here; the data class plays no part in this
                // lookup.
                if (((ModelLoaderEntry)entry).modelClass.isAssignableFrom(clazz)) {
                    // The entry is marked before its factory runs and unmarked after it, so the
                    // mark covers any nested requests the factory makes.
                    activeEntries.add(entry);
                    ModelLoader built = ((ModelLoaderEntry)entry).factory.build(this);
                    SceneTools.checkNotNull(built);
                    matchingLoaders.add(built);
                    activeEntries.remove(entry);
                }

            }
            return matchingLoaders;
        } catch (Throwable e) {
            // On any failure the whole set is cleared before rethrowing, so no entry stays marked
            // and hidden from later lookups.
            activeEntries.clear();
            throw e;
        }
    }

    public final synchronized ModelLoader build(Class modelClass, Class dataClass) {
        try {
            ArrayList modelLoaders = new ArrayList();
            boolean isResModelLoaderPresents = false;

            for(Object entry : entries) {
                // Entries that are currently being built are skipped to avoid recursion.
                if (activeEntries.contains(entry)) {
                    // This is set for any entry in progress, whether or not its classes match. A
                    // nested request that matches nothing else then yields EMPTY_LOADER instead of
                    // an exception.
                    isResModelLoaderPresents = true;
                    continue;
                }

                boolean isModelAssignable;
                isModelAssignable = ((ModelLoaderEntry)entry).modelClass.isAssignableFrom(modelClass);
                boolean isDataAssignable = ((ModelLoaderEntry)entry).dataClass.isAssignableFrom(dataClass);

                if (isModelAssignable && isDataAssignable) {
                    activeEntries.add(entry);
                    modelLoaders.add(buildModelLoader((ModelLoaderEntry)entry));
                    activeEntries.remove(entry);
                }

            }

            // For example, two matches give a MultiModelLoader over both in list order, and one
            // match gives that loader itself. No match while some entry is in progress gives
            // EMPTY_LOADER, and no match otherwise throws NoModelLoaderAvailableException.
            if (modelLoaders.size() > 1) {
                return new MultiModelLoader(modelLoaders, pool);
            } else if (modelLoaders.size() == 1) {
                return (ModelLoader)modelLoaders.get(0);
            } else if (isResModelLoaderPresents) {
                return EMPTY_LOADER;
            } else {
                throw new Registry.NoModelLoaderAvailableException(modelClass, dataClass);
            }
        } catch (Throwable e) {
            activeEntries.clear();
            throw e;
        }
    }

    public final ModelLoader buildModelLoader(ModelLoaderEntry entry) {
        ModelLoader modelLoader = entry.factory.build(this);
        SceneTools.checkNotNull(modelLoader);
        return modelLoader;
    }

    public final synchronized ArrayList getResourceClasses(Class modelClass) {
        ArrayList dataClasses = new ArrayList();

        for(Object entry : entries) {
            // A data class already collected is skipped, so each data class appears once, in the
            // order it was first registered.
            if(dataClasses.contains(((ModelLoaderEntry) entry).dataClass)) continue;
            if(((ModelLoaderEntry) entry).modelClass.isAssignableFrom(modelClass)) {
                dataClasses.add(((ModelLoaderEntry) entry).dataClass);
            }

        }

        return dataClasses;
    }

    public final ArrayList removeStreamFactories() {
        synchronized(this) {
            ArrayList factories = new ArrayList();

            Iterator iterator = entries.iterator();
            while(iterator.hasNext()) {
                ModelLoaderEntry loader = (ModelLoaderEntry)iterator.next();
                // The direction is the reverse of the lookups. An entry is removed when its model
                // class is SceneParts or a supertype and its data class is InputStream or a
                // supertype.
                boolean isScenePartImpl = loader.modelClass.isAssignableFrom(SceneParts.class);
                boolean isInputStreamImpl = loader.dataClass.isAssignableFrom(InputStream.class);

                if (isScenePartImpl && isInputStreamImpl) {
                    // Removing through the iterator deletes the entry during traversal without a
                    // ConcurrentModificationException.
                    iterator.remove();
                    factories.add(loader.factory);
                }
            }

            return factories;
        }
    }

    public final ArrayList replaceStreamFactory(ModelLoaderFactory factory) {
        synchronized(this) {
            // The whole swap holds the registry lock, and the nested synchronized calls re-enter
            // it, so no lookup sees the state between the removal and the append.
            ArrayList streamFactories = removeStreamFactories();
            // The replacement is appended after all remaining entries, so it comes last in later
            // lookups.
            append(SceneParts.class, InputStream.class, factory);
            return streamFactories;
        }

    }
}
