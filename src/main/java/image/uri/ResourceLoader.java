/*
 * Turns an integer Android resource id into an android.resource URI built from the resource's
 * package, type and entry names, then delegates to a wrapped loader for that URI. handles accepts
 * every model, so a wrong model type only surfaces when buildLoadData casts it.
 */
package image.uri;

import android.content.res.Resources;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoader.LoadData;

public final class ResourceLoader implements ModelLoader {
    public final Resources resources;
    public final ModelLoader modelLoader;

    public ResourceLoader(Resources resources, ModelLoader modelLoader) {
        this.resources = resources;
        this.modelLoader = modelLoader;
    }

    @Override
    public LoadData buildLoadData(
            @NonNull Object resourceId, int width, int height, @NonNull Options options) {

        // uri stays null when the id cannot be resolved, which makes the method return null below.
        Object uri = null;
        Resources resources = this.resources;

        try {
            uri = Uri.parse(
                    "android.resource"
                            + "://"
                            + resources.getResourcePackageName((int) resourceId)
                            + '/'
                            + resources.getResourceTypeName((int) resourceId)
                            + '/'
                            + resources.getResourceEntryName((int) resourceId)
            );
        } catch (Resources.NotFoundException e) {
            // An unknown id is logged and yields null instead of throwing.
            if (Log.isLoggable("ResourceLoader", Log.WARN)) {
                // The warning is written only when WARN logging is enabled for the
                // "ResourceLoader" tag.
                Log.w(
                        "ResourceLoader",
                        "Received invalid resource id: " + resourceId,
                        e
                );
            }
        }
        // When the id could not be resolved, null is returned and the wrapped loader is never
        // called.
        return uri != null ? modelLoader.buildLoadData(uri, width, height, options) : null;
    }

    @Override
    public boolean handles(@NonNull Object resourceId) {
        return true;
    }
}
