/*
 * A Glide factory that wraps a delegate in a ResourceLoader, with kind choosing the delegate. Kind
 * 0 asks the registry for a Uri-to-AssetFileDescriptor loader, kind 1 asks for a
 * Uri-to-InputStream loader, and any other value uses DefaultModelLoader.INSTANCE.
 */
package image.uri;

import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.net.Uri;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

public final class UriLoaderFactory implements ModelLoaderFactory {
    public final int kind;
    public final Resources resources;

    public UriLoaderFactory(int kind, Resources resources) {
        this.kind = kind;
        this.resources = resources;
    }

    public final ModelLoader build(MultiModelLoaderFactory registry) {
        int kind = this.kind;
        Resources resources = this.resources;


        switch (kind) {
            case 0 -> {
                // The delegate is looked up each time build runs, so it reflects the Uri
                // registrations present at that moment.
                return new ResourceLoader(resources, registry.build(Uri.class, AssetFileDescriptor.class));
            }
            case 1 -> {
                return new ResourceLoader(resources, registry.build(Uri.class, InputStream.class));
            }
            default -> {
                return new ResourceLoader(resources, DefaultModelLoader.INSTANCE);
            }
        }
    }

    /**
     * teardown does nothing.
     */
    public final void teardown() {
    }
}
