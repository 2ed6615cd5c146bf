/*
 * A Glide loader that turns an Integer resource id into LoadData keyed by that id. The data comes
 * from a ThemedResourceFetcher that uses the Theme passed in the load options or, when there is
 * none, the application context's resources.
 */
package image.uri;

import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.NonNull;

import app.cachekey.ObjectKey;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoader.LoadData;
import image.theme.ThemeOptions;

public final class ThemedResourceIdLoader implements ModelLoader {
    public final Context context;
    public final ThemeResourceFactory factory;

    public ThemedResourceIdLoader(Context context, ThemeResourceFactory factory) {
        // The application context is stored, not the context passed in.
        this.context = context.getApplicationContext();
        this.factory = factory;
    }

    @Override
    public LoadData buildLoadData(@NonNull Object model, int width, int height, @NonNull Options options) {
        // A model that is not an Integer throws ClassCastException here, even though handles
        // accepts every model.
        Integer resourceId = (Integer) model;
        Resources.Theme theme = options.get(ThemeOptions.THEME);
        // When a theme is given, resources come from that theme rather than from the stored
        // context.
        Resources resources = theme != null ? theme.getResources() : this.context.getResources();
        // The key holds only the id, so the same id loaded under different themes gets the same
        // key.
        return new LoadData(
                new ObjectKey(resourceId),
                new ThemedResourceFetcher(theme,resources,factory,resourceId)
        );
    }

    @Override
    public boolean handles(@NonNull Object model) {
        return true;
    }
}
