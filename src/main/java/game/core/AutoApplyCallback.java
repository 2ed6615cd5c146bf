/*
 * Implements the font service by wrapping each requested font in a new ColoredSprite; nothing is
 * cached, so every call allocates one.
 */
package game.core;

import app.render2.ColoredSprite;

import fonts.FontGenerator;
import fonts.FontService;

/** The application's font service: each font spec asked for becomes a font that labels draw with. */
public final class AutoApplyCallback implements FontService
{
	@Override public final ColoredSprite createFontRenderer(final FontGenerator font)
	{
		return new ColoredSprite(font);
	}
}
