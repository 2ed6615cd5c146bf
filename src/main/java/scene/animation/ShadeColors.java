package scene.animation;

import app.visualization.objects.ItemState;
import geometry.RectBounds;

/**
 * Screen-sized bounds; {@link #defaultColor} takes the bounds that match a POI state.
 */
abstract public class ShadeColors {
    static {
        // All four bounds start at the same screen-sized rectangle.
        defaultColor = new RectBounds(0, 0, com.bumptech.glide.AppHelpers.gameApp.d.d(), com.bumptech.glide.AppHelpers.gameApp.d.c());
        highlightColor = new RectBounds(0, 0, com.bumptech.glide.AppHelpers.gameApp.d.d(), com.bumptech.glide.AppHelpers.gameApp.d.c());
        accentColor = new RectBounds(0, 0, com.bumptech.glide.AppHelpers.gameApp.d.d(), com.bumptech.glide.AppHelpers.gameApp.d.c());
        shadowColor = new RectBounds(0, 0, com.bumptech.glide.AppHelpers.gameApp.d.d(), com.bumptech.glide.AppHelpers.gameApp.d.c());
    }

    final static public RectBounds defaultColor, highlightColor, accentColor, shadowColor;

    /**
     * @param state the new POI state
     * @param selected chooses between the highlight and shadow bounds for the second state
     */
    public static void applyColor(final ItemState state, final boolean selected) {
        // Depends on the declaration order of ItemState: ordinals 0 and 2 take the accent bounds,
        // 1 chooses by selection, and any others leave the bounds unchanged.
        switch (state.ordinal()) {
            case 0:
            case 2:
                defaultColor.set(accentColor);
                break;
            case 1:
                defaultColor.set(selected ? highlightColor : shadowColor);
                break;
            default:
                break;
        }
    }
}
