package game.core;

import app.services.Density;
import app.services.Orientation;
import platform.PlatformSource;
import platform.PlatformType;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

/**
 * Exposes screen metrics and platform details from libGDX.
 */
public final class PlatformInfo implements PlatformSource
{
	public Density densityBucket;
	public TouchSettings settings;

	@Override public final Density getDensityBucket()
	{
		// The bucket is computed once and cached; later density changes are not picked up.
		if (densityBucket == null)
		{
			final float density = Gdx.graphics.getDensity();

			// Upper bounds are inclusive: 1.0 maps to DENSITY_1 and 1.2 to DENSITY_1_5; anything
			// above 3.0 is DENSITY_4.
			if (density <= 0.75f)
			{
				densityBucket = Density.DENSITY_0_75;
			}
			else if (density <= 1.0f)
			{
				densityBucket = Density.DENSITY_1;
			}
			else if (density <= 1.5f)
			{
				densityBucket = Density.DENSITY_1_5;
			}
			else if (density <= 2.0f)
			{
				densityBucket = Density.DENSITY_2;
			}
			else if (density <= 3.0f)
			{
				densityBucket = Density.DENSITY_3;
			}
			else
			{
				densityBucket = Density.DENSITY_4;
			}
		}

		return densityBucket;
	}

	@Override public final Orientation getOrientation()
	{
		// Any orientation other than Portrait, including unknown ones, is treated as Landscape.
		switch (Gdx.input.getNativeOrientation())
		{
			case Portrait:
				return Orientation.Portrait;
			default:
				return Orientation.Landscape;
		}
	}

	@Override public final float getScreenWidth()
	{
		// Clamped to at least 1 so callers can divide by it even while the window is minimised to
		// zero.
		return Math.max(Gdx.graphics.getWidth(), 1.0f);
	}

	@Override public final float getScreenHeight()
	{
		return Math.max(Gdx.graphics.getHeight(), 1.0f);
	}

	/** The screen's width and height under the names the 3D view's classes use. */
	public final float getWidth()
	{
		return getScreenWidth();
	}

	public final float getHeight()
	{
		return getScreenHeight();
	}

	public final float d()
	{
		return getScreenWidth();
	}

	public final float c()
	{
		return getScreenHeight();
	}

	/** The native orientation, under the name the AR camera reads it by. */
	public final Orientation a()
	{
		return getOrientation();
	}

	/** The touch settings for the screen's density, made on first use. */
	public final TouchSettings getSettings()
	{
		if (settings == null)
		{
			settings = new TouchSettings(Gdx.graphics.getDensity());
		}
		return settings;
	}

	public final Density getDensity()
	{
		return getDensityBucket();
	}

	/** Text is drawn at half size (fonts and text heights halved) on an iOS screen held upright. */
	public final boolean f()
	{
		return isIosPortrait();
	}

	public final boolean useHalfFontSize()
	{
		return isIosPortrait();
	}

	@Override public final boolean isIosPortrait()
	{
		final Application app = Gdx.app;
		// Null checks let this be called before the libGDX backend is initialised; it then answers
		// false.
		return app != null && Gdx.graphics != null && app.getType() == Application.ApplicationType.iOS
			&& Gdx.graphics.getWidth() < Gdx.graphics.getHeight();
	}

	@Override public final PlatformType getPlatform()
	{
		// Desktop, applet and headless backends return null, so callers must handle it.
		switch (Gdx.app.getType())
		{
			case Android:
				return PlatformType.ANDROID;
			case iOS:
				return PlatformType.IOS;
			case WebGL:
				return PlatformType.WEB;
			default:
				return null;
		}
	}
}
