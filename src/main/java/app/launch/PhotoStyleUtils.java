/*
 * Helpers shared by image and screen setup. They apply a photo style to a Glide request and its
 * target view, build Glide options for a style, decide whether offline mode is shown, lock screen
 * orientation, and resolve which photo style a category uses. Each overload that takes an int mask
 * and a trailing Object replaces the arguments whose bits are set with default values, then calls
 * the full version.
 */
package app.launch;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.android.util.PhotoStyle;
import com.bumptech.glide.request.BaseRequestOptions;
import imageoptions.GlideRequestOptions;
import com.talrerel.osmose.android.duvivier.R;
import com.talrerel.osmose.core.model.objects.server.Catalog;
import com.talrerel.osmose.core.model.objects.server.Category;

import static checks.Checks.checkNotNullExpressionValue;
import static checks.Checks.checkNotNullParameter;

public abstract class PhotoStyleUtils {
    public static final com.bumptech.glide.RequestBuilder applyPhotoStyle(
            com.bumptech.glide.RequestBuilder requestBuilder,
            View view,
            PhotoStyle photoStyle,
            boolean skipBackground,
            @ColorRes int backgroundColor) {

        checkNotNullParameter(requestBuilder, "glide");
        checkNotNullParameter(view, "target");
        checkNotNullParameter(photoStyle, "photoStyle");

        com.bumptech.glide.RequestBuilder thumbnail;

        // FIT_CENTER keeps the request unchanged and, unless skipBackground is set, fills the
        // target view with the resolved color. CENTER_CROP and any other style add a
        // low-resolution thumbnail instead and leave the background alone.
        switch (photoStyle) {
            case FIT_CENTER:
                if (!skipBackground) {
                    Context context = view.getContext();
                    checkNotNullExpressionValue(context, "getContext(...)");
                    view.setBackgroundColor(UiUtils.getColorCompat(context, backgroundColor));
                }
                thumbnail = requestBuilder;
                break;
            case CENTER_CROP:
                thumbnail = asThumbnail(requestBuilder);
                break;
            default:
                thumbnail = asThumbnail(requestBuilder);
        }

        return thumbnail;
    }

    public static com.bumptech.glide.RequestBuilder applyPhotoStyle(
            com.bumptech.glide.RequestBuilder requestBuilder, View view, PhotoStyle photoStyle, boolean skipBackground, int i, int defaultFlags, Object obj) {
        // Bit 8 resets skipBackground to false, and bit 16 replaces the color with
        // R.color.background. For example, a mask of 24 applies both, while a mask of 0 keeps the
        // caller's values. The last argument is not read.
        if ((defaultFlags & 8) != 0) {
            skipBackground = false;
        }
        if ((defaultFlags & 16) != 0) {
            i = R.color.background;
        }
        return applyPhotoStyle(requestBuilder, view, photoStyle, skipBackground, i);
    }

    @NonNull
    public static final <T> com.bumptech.glide.RequestBuilder<T> asThumbnail(@NonNull com.bumptech.glide.RequestBuilder<T> builder) {
        checkNotNullParameter(builder, "<this>");
        // The thumbnail is a clone of the same request loaded at a 0.1 size multiplier, so a
        // 1000-pixel target first gets a 100-pixel version. Cloning keeps sizeMultiplier from
        // changing the main request itself.
        final com.bumptech.glide.RequestBuilder<T> just = builder.thumbnail(builder.clone().sizeMultiplier(.1f));
        checkNotNullExpressionValue(just, "thumbnail(...)");
        return just;
    }

    public static final boolean isOfflineModeVisible(@NonNull Resources resources, boolean settings) {
        checkNotNullParameter(resources, "resources");
        // From settings, offline mode shows at once unless the settings-specific hide flag is set.
        // Otherwise it shows only if neither the general hide flag nor the public-app flag is set.
        // For example, settings=true with the settings flag set falls through to the general
        // check.
        if (settings && !resources.getBoolean(R.bool.hide_offline_mode_in_settings)) {
            return true;
        } else {
            return !resources.getBoolean(R.bool.hide_offline_mode) && !resources.getBoolean(R.bool.is_public_app);
        }
    }

    public static boolean isOfflineModeVisible(Resources resources, boolean settings, int defaultFlags, Object obj) {
        // Bit 2 resets settings to false; the Object argument is not read.
        if ((defaultFlags & 2) != 0) {
            settings = false;
        }
        return isOfflineModeVisible(resources, settings);
    }

    public static final GlideRequestOptions photoStyleOptions(PhotoStyle photoStyle) {
        checkNotNullParameter(photoStyle, "photoStyle");
        final BaseRequestOptions<?> options = new GlideRequestOptions();
        final GlideRequestOptions requestOptions;
        // Only FIT_CENTER gets fitCenter. Every other style, including CENTER_CROP, is
        // center-cropped, which matches applyPhotoStyle's handling of non-fit styles.
        switch (photoStyle) {
            case FIT_CENTER:
                requestOptions = (GlideRequestOptions) options.fitCenter();
                break;
            case CENTER_CROP:
                requestOptions = (GlideRequestOptions) options.centerCrop();
                break;
            default:
                requestOptions = (GlideRequestOptions) options.centerCrop();
        }
        checkNotNullExpressionValue(requestOptions, "let(...)");

        return requestOptions;
    }

    public static final void lockOrientation(@NonNull AppCompatActivity activity, boolean handKnownOrientationChanges) {
        checkNotNullParameter(activity, "activity");

        // The lock is skipped only when the caller handles known orientation changes and the
        // device runs API 26. In every other case, tablets are locked to sensor landscape (6) and
        // phones to sensor portrait (7).
        if (!handKnownOrientationChanges || Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            activity.setRequestedOrientation(activity.getResources().getBoolean(R.bool.is_tablet) ? 6 : 7);
        }
    }

    /**
     * The screens' default setup: the orientation locked to the device's (landscape on tablets,
     * portrait on phones).
     */
    public static final void applyDefaultStyle(@NonNull AppCompatActivity activity) {
        lockOrientation(activity, false);
    }

    public static void lockOrientation(AppCompatActivity activity, boolean handleKnownOrientationChanges, int defaultFlags, Object obj) {
        // Bit 2 resets handleKnownOrientationChanges to false before locking; the last argument is
        // not read.
        if ((defaultFlags & 2) != 0) {
            handleKnownOrientationChanges = false;
        }
        lockOrientation(activity, handleKnownOrientationChanges);
    }

    public static final PhotoStyle resolvePhotoStyle(@NonNull Catalog catalog, @Nullable Category category) {
        PhotoStyle photoStyle;
        // A category's own style wins. A null category, or one whose style is null, falls back to
        // the catalog's category style, which must be non-null.
        if (category != null) {
            photoStyle = category.photoStyle();
        } else {
            photoStyle = null;
        }
        if (photoStyle == null) {
            photoStyle = catalog.categoryPhotoStyle();
            checkNotNullExpressionValue(photoStyle, "categoryPhotoStyle(...)");
        }
        return photoStyle;
    }

}
