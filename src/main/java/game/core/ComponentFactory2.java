/*
 * Builds a new render or asset component on each create() call, picking the class by the kind
 * fixed at construction; GameApp registers one instance per component type.
 */
package game.core;

import app.assets2.AbsoluteAssetCache;
import app.assets2.InternalAssetCache;

import app.render2.OrthographicCameraAdapter;
import app.render2.PerspectiveCameraAdapter;
import app.render2.ScreenSurface;
import app.render2.FrameBufferSurface;

import app.services.Factory;

import com.badlogic.gdx.Gdx;

public final class ComponentFactory2 implements Factory
{
	public final int kind;

	public ComponentFactory2(final int kind)
	{
		this.kind = kind;
	}

	@Override
	public final Object create()
	{
		switch (kind)
		{
			case 0:
				return new AbsoluteAssetCache();
			case 1:
				return new PerspectiveCameraAdapter();
			case 2:
				return new OrthographicCameraAdapter();
			case 3:
				// Checked on every call, so Gdx.graphics must exist by the time a surface is
				// requested.
				return Gdx.graphics.isGL30Available() ? new FrameBufferSurface() : new ScreenSurface();
			default:
				return new InternalAssetCache();
		}
	}
}
