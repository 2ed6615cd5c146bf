/*
 * Gives access to the cache database and the screen context. The three default accessors are
 * aliases that all delegate to getCacheDatabase, so an implementer supplies only two methods.
 */
package app.ui.context;

import app.api3.CacheDatabase;

/**
 * Where projects are read from: the cache database and the screen context that runs the store's
 * tasks and gives its table session.
 */
public interface ProjectStore {
    /**
     * This is the one method the three aliases read, so whatever it returns is returned by all of
     * them.
     */
    CacheDatabase getCacheDatabase();

    /** The cache database, under the name the data layer's loaders call it by. */
    default CacheDatabase performWork() {
        return getCacheDatabase();
    }

    /** The cache database, whose getCache gives each endpoint's cache table. */
    default CacheDatabase getCaches() {
        return getCacheDatabase();
    }

    /** The cache database, under the name the zone and capture queries read it by. */
    default CacheDatabase getStorage() {
        return getCacheDatabase();
    }

    ScreenContext getScreenContext();
}
