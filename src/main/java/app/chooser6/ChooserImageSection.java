/*
 * Selectable adapter base for chooser sections that show images, with a single-column flag fixed
 * at construction and a scale type that can change. A shared static map, built once when the class
 * loads, holds Glide request options for each PhotoStyle.
 */
package app.chooser6;

import androidx.fragment.app.Fragment;

import app.recycler.SelectableAdapter;

import app.android.util.PhotoStyle;
import app.launch.PhotoStyleUtils;

import com.bumptech.glide.request.BaseRequestOptions;
import imageoptions.GlideRequestOptions;

import java.util.HashMap;
import java.util.Map;

import checks.Checks;

public abstract class ChooserImageSection extends SelectableAdapter {
    /**
     * Declared before the static block so the map exists when that block fills it; getGlideOptions
     * returns this same mutable map to every caller.
     */
    public static final HashMap glideOptions = new HashMap();

    public ChooserImageSection(Fragment fragment, boolean singleColumn) {
        super(fragment);
        Checks.checkNotNullParameter(fragment, "context");
        this.singleColumn = singleColumn;
        this.scaleType = PhotoStyle.FIT_CENTER;
    }

    static {
        for (PhotoStyle photoStyle : PhotoStyle.values()) {
            // Each style's base options load at 75% of the target size through Glide's
            // sizeMultiplier, and then withSettings and error are applied.
            BaseRequestOptions requestOptions = ((GlideRequestOptions) PhotoStyleUtils.photoStyleOptions(photoStyle).sizeMultiplier(0.75f)).withSettings().error();
            Checks.checkNotNullExpressionValue(requestOptions, "error(...)");

            // construct a map of photo styles to glide options
            glideOptions.put(photoStyle, requestOptions);
        }
    }

    public final boolean singleColumn;
    public PhotoStyle scaleType;

    public static final Map getGlideOptions() {
        return glideOptions;
    }
}
