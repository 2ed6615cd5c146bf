/*
 * Declares how a generated font becomes a colored sprite for drawing text.
 */
package fonts;

import app.render2.ColoredSprite;

/**
 * Service that turns a generated font into a sprite that renders text; registered by GameApp.
 */
public interface FontService {
    ColoredSprite createFontRenderer(FontGenerator font);
}
