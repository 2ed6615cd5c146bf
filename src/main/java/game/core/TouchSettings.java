/*
 * Scales the touch slop by the density given at construction; a density of 1.5 gives 15 px.
 */
package game.core;

/** How the gestures read touches on this screen. */
public final class TouchSettings
{
	/** Distance in pixels under which a pointer is taken as still: 10 dp. */
	public final float clicPrecision;

	public TouchSettings(final float density)
	{
		this.clicPrecision = 10.0f * density;
	}
}
