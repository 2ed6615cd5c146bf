/*
 * Derives pixel sizes from libGDX's screen density on first use and caches them.
 */
package game.core;

import com.badlogic.gdx.Gdx;

/** Sizes of the 2D marks drawn over the 3D view, in pixels for this screen's density. */
public final class Dimens
{
	private Dimen outlineWidth;

	/** The width of a point's outline ring: 2 dp. */
	public final Dimen outlineWidth()
	{
		// Gdx.graphics must be ready at the first call; a density of 2 gives a 4 px width.
		if (outlineWidth == null)
		{
			outlineWidth = new Dimen(2.0f * Gdx.graphics.getDensity());
		}
		return outlineWidth;
	}

	/** One size, in pixels. */
	public static final class Dimen
	{
		public final float value;

		public Dimen(final float value)
		{
			this.value = value;
		}
	}
}
