/*
 * Reads through the screen's context; an unknown resource id makes getString throw
 * Resources.NotFoundException.
 */
package app.android.base;

/**
 * Strings of a screen's resources.
 */
public final class ScreenStrings {
    private ScreenStrings() {
    }

    public static String getString(ConfiguratorScreen screen, int resId) {
        return screen.context.getString(resId);
    }
}
