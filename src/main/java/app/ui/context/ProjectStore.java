package app.ui.context;

import app.api3.CacheDatabase;

/**
 * Where projects are read from: the cache database and the screen context that runs the store's
 * tasks and gives its table session.
 */
public interface ProjectStore {
    CacheDatabase getCacheDatabase();

    ScreenContext getScreenContext();
}
