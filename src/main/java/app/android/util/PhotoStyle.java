package app.android.util;

import java.util.Locale;

/**
 * This enum lists all of the available ways of shrinking/resizing a photo to fit in a box.
 **/
public enum PhotoStyle {
    /**
     * Use the style of the parent.
     **/
    PARENT_POLICY("parent_policy"),
    /**
     * Photo resized to fit into the given box.
     **/
    FIT_CENTER("fit_center"),
    /**
     * Photo scaled and cropped from the center to fill the given box.
     **/
    CENTER_CROP("center_crop");

    /**
     * Lower-case string representation of this style.
     **/
    private final String serverValue;

    private PhotoStyle(final String serverValue) {
        // Constants are lower-cased with Locale.ENGLISH so the result does not depend on the
        // device locale; fromValue compares against this lower-cased form.
        this.serverValue = serverValue.toLowerCase(Locale.ENGLISH);
    }

    /**
     * Returns `requester` unless it is null or `PARENT_POLICY`, in which case `defaultPolicy` is returned.
     **/
    public static PhotoStyle from(
            PhotoStyle defaultPolicy,
            final PhotoStyle requester
    ) {
        // When requester is null or PARENT_POLICY, defaultPolicy is returned as given, even if it
        // is null.
        if (requester != null) {
            if (!requester.equals(PhotoStyle.PARENT_POLICY)) {
                defaultPolicy = requester;
            }
        }
        return defaultPolicy;
    }

    /**
     * The match is exact and case-sensitive. A null or unknown value throws
     * IllegalArgumentException.
     */
    public static PhotoStyle fromValue(final String param) {
        PhotoStyle return_ = null;
        for (final PhotoStyle photoMetrics : PhotoStyle.values()) {
            if (photoMetrics.serverValue.equals(param)) {
                return_ = photoMetrics;
            }
        }
        if (return_ == null) {
            throw new IllegalArgumentException("Unrecognized photo style : " + param);
        } else {
            return return_;
        }
    }

    /**
     * Like {@link #fromValue(String)}, ignoring case and falling back to `CENTER_CROP`.
     **/
    public static PhotoStyle safeFromValue(final String value) {
        // A null value becomes an empty string, which matches no style and so falls back to
        // CENTER_CROP.
        final String lowerCased = (value == null ? "" : value).toLowerCase(Locale.ENGLISH);
        PhotoStyle photoStyle;
        try {
            photoStyle = PhotoStyle.fromValue(lowerCased);
        } catch (final IllegalArgumentException exception) {
            photoStyle = CENTER_CROP;
        }
        return photoStyle;
    }

    public String serverValue() {
        return this.serverValue;
    }
}
