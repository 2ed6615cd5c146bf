/*
 * Lets one fetcher handle several data types: the factory opens the data, closes it, and names the
 * class of what it returns.
 */
package image.uri;

import android.content.res.Resources;

import java.io.IOException;

/**
 * Opens a resource, with the given theme when there is one, as the data a loader produces.
 */
public interface ThemeResourceFactory {
    Object open(Resources.Theme theme, Resources resources, int resourceId);

    void close(Object data) throws IOException;

    Class getDataClass();
}
