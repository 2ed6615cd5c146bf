/*
 * Extends FileCache so clearing the file cache also empties Glide's in-memory caches for the
 * stored context.
 */
package app.bootstrap;

import android.content.Context;

import app.files.FileCache;
import com.bumptech.glide.Glide;

public final class AppDiskCache extends FileCache {

    public final Context context;

    public AppDiskCache(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Clears the application's own file cache and Glide's in-memory caches.
     */
    @Override
    public final void clearFileCache() {
        super.clearFileCache();

        // Glide's clearMemory must run on the main thread, so clearFileCache carries the same
        // rule.
        Glide glide = Glide.get(context);
        glide.clearMemory();
    }
}
