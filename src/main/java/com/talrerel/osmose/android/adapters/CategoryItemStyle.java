/*
 * Fixed set of display presets for category list items. Each preset pairs a height dimension
 * resource with a minimum line count, a background flag and color resource, and photo and subtitle
 * flags, all read back through plain getters.
 */
package com.talrerel.osmose.android.adapters;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;

import com.talrerel.osmose.android.duvivier.R;

public enum CategoryItemStyle {
    /**
     * The three full-size presets pass -1 as minLines and show a subtitle; among them only
     * NO_PHOTO turns the photo off.
     */
    BASIC(R.dimen.category_recyclers_item_height,
        -1, true, R.color.item_background, true, true),
    SMALL(R.dimen.category_recyclers_small_item_height,
        -1, true, R.color.item_background, true, true),
    NO_PHOTO(R.dimen.category_recyclers_no_photo_item_height,
        -1, true, R.color.item_background, false, true),
    /**
     * The two tiny presets set minLines to 2 and hide the subtitle; TINY_PHOTO is the only preset
     * with no background, and TINY_SIDE_PHOTO the only one using grey_200.
     */
    TINY_PHOTO(R.dimen.category_recyclers_tiny_item_height,
        2, false, R.color.item_background, true, false),
    TINY_SIDE_PHOTO(R.dimen.category_recyclers_side_photo_item_height,
        2, true, R.color.grey_200, true, false);

    @DimenRes
    private final int heightDimen;
    private final int minLines;
    private final boolean hasBackground;
    @ColorRes
    private final int backgroundColor;
    private final boolean hasPhoto;
    private final boolean hasSubtitle;


    CategoryItemStyle(int heightDimen, int minLines, boolean hasBackground,
                      int backgroundColor, boolean hasPhoto, boolean hasSubtitle) {
        this.heightDimen = heightDimen;
        this.minLines = minLines;
        this.hasBackground = hasBackground;
        this.backgroundColor = backgroundColor;
        this.hasPhoto = hasPhoto;
        this.hasSubtitle = hasSubtitle;
    }

    public final int getBackgroundColor() {
        return backgroundColor;
    }

    public final boolean getHasBackground() {
        return hasBackground;
    }

    public final boolean getHasPhoto() {
        return hasPhoto;
    }

    public final boolean getHasSubtitle() {
        return hasSubtitle;
    }

    public final int getHeightDimen() {
        return heightDimen;
    }

    public final int getMinLines() {
        return minLines;
    }

}
