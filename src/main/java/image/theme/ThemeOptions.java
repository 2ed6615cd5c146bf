/*
 * Re-exports Glide's own theme option, so setting it here affects ResourceDrawableDecoder, which
 * reads that same key.
 */
package image.theme;

import android.content.res.Resources;

import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.resource.drawable.ResourceDrawableDecoder;

/** Glide's option for the theme that resources are loaded with. */
public final class ThemeOptions {
    public static final Option<Resources.Theme> THEME = ResourceDrawableDecoder.THEME;
}
