/*
 * Loads a resource synchronously inside loadData, hands the opened data to the callback, and keeps
 * it so that cleanup can close it through the same factory.
 */
package image.uri;

import android.content.res.Resources;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

import java.io.IOException;

/**
 * Opens the resource through the factory; an unknown resource id fails the load.
 */
public final class ThemedResourceFetcher implements DataFetcher {
    public final Resources.Theme theme;
    public final Resources resources;
    public final ThemeResourceFactory factory;
    public final int resourceId;
    public Object data;

    public ThemedResourceFetcher(Resources.Theme theme, Resources resources, ThemeResourceFactory factory, int resourceId) {
        this.theme = theme;
        this.resources = resources;
        this.factory = factory;
        this.resourceId = resourceId;
    }

    @Override
    public void loadData(Priority priority, DataCallback callback) {
        try {
            data = factory.open(theme, resources, resourceId);
            callback.onDataReady(data);
        } catch (Resources.NotFoundException e) {
            callback.onLoadFailed(e);
        }
    }

    @Override
    public void cleanup() {
        if (data != null) {
            try {
                factory.close(data);
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    public void cancel() {
    }

    @Override
    public Class getDataClass() {
        // The data class comes from the factory, so it matches what open returns.
        return factory.getDataClass();
    }

    @Override
    public DataSource getDataSource() {
        return DataSource.LOCAL;
    }
}
