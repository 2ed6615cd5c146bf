/*
 * Keeps the starting colour as the scene's DEFAULT colour constant.
 */
package background;

import colors.Color4;
import colors.Colors;

/** Starting colour of the background settings, the scene's default colour. */
public final class HighlightDefaults {
    public static final Color4 defaultColor = Colors.DEFAULT;
}
