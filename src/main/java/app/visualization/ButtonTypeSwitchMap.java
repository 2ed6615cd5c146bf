/*
 * Builds a lookup table from MediaDisplayType ordinals to case numbers 1 to 3 for BUTTON,
 * CENTER_PHOTO and GIF, so a switch can branch on an int; every other constant reads 0.
 */
package app.visualization;

import app.launch.MediaDisplayType;

public abstract class ButtonTypeSwitchMap {
    public static final int[] $SwitchMap$app$tutorials$TutorialContentType;

    static {
        int[] contentTypeMap = new int[MediaDisplayType.values().length];
        try {
            contentTypeMap[MediaDisplayType.BUTTON.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            contentTypeMap[MediaDisplayType.CENTER_PHOTO.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            contentTypeMap[MediaDisplayType.GIF.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$tutorials$TutorialContentType = contentTypeMap;
    }
}
