/*
 * Adapter that holds the width for recap banner rows and the two Glide option sets used to load
 * their photos. A static block builds the default options once. Each constructor call builds the
 * shade options, adding a circle crop when a boolean resource asks for it. It stores them in a
 * static field that AdapterState reads during binding.
 */
package com.talrerel.osmose.android.adapters;

import android.content.res.Resources;

import androidx.fragment.app.Fragment;

import com.talrerel.osmose.android.duvivier.R;

import com.bumptech.glide.load.DecodeFormat;
import imageoptions.GlideRequestOptions;
import app.launch.PhotoStyleUtils;
import app.launch.UiUtils;
import app.recycler.SelectableAdapter;
import app.android.util.PhotoStyle;
import transforms.CircleCropTransformation;
import transforms.ScalingStrategy;

public final class BoxGroup extends SelectableAdapter {
    /**
     * Shared by every instance and replaced by each construction; it stays null until the first
     * BoxGroup is built, so getShadeOptions returns null before then.
     */
    public static GlideRequestOptions shadeOptions;
    public static final GlideRequestOptions DEFAULT_OPTIONS;
    /**
     * Row width in pixels, applied by AdapterState to each cart row's layout params.
     */
    public final int size;

    public BoxGroup(Fragment context, int size) {
        super(context);
        this.size = size;
        GlideRequestOptions options = ((GlideRequestOptions) PhotoStyleUtils
                .photoStyleOptions(PhotoStyle.FIT_CENTER)
                .withDecodeFormat(DecodeFormat.PREFER_RGB_565).withScale(UiUtils.defaultTextScale).dontTransform())
                .withErrorPlaceholder();
        GlideRequestOptions requestOptions = options;
        Resources resources = context.getResources();
        // When the resource flag is true, a circle crop with AT_LEAST scaling is added on top;
        // otherwise shade photos load exactly like default ones.
        if (resources.getBoolean(R.bool.display_circular_shade_photos)) {
            GlideRequestOptions circleOptions = requestOptions.applyTransform(ScalingStrategy.AT_LEAST,
                    new CircleCropTransformation());
            requestOptions = circleOptions;
        }
        shadeOptions = requestOptions;

    }

    public static final GlideRequestOptions getDefaultOptions() {
        return DEFAULT_OPTIONS;
    }

    public static final GlideRequestOptions getShadeOptions() {
        return shadeOptions;
    }

    static {
        GlideRequestOptions options = ((GlideRequestOptions) PhotoStyleUtils
                .photoStyleOptions(PhotoStyle.FIT_CENTER)
                .withDecodeFormat(DecodeFormat.PREFER_RGB_565).withScale(UiUtils.defaultTextScale).dontTransform())
                .withErrorPlaceholder();
        DEFAULT_OPTIONS = options;
    }
}
