/*
 * Acts as the libGDX application listener and as the registry of component factories. The
 * constructor maps each component type to a factory. The three renderer factories build new
 * renderers around renderContext, while the resource module and state tracker are handed out as
 * the same held instances. Apart from making the render context in create(), each lifecycle
 * callback only fires the matching LifecycleEvents signal for other code to handle.
 */
package game.core;

import app.assets2.AbsoluteAssetCache;
import app.assets2.InternalAssetCache;

import app.di.ProviderModule;

import viewer.SceneCamera;
import viewer.ModelSource;
import viewer.ScreenImageSource;
import rendering.RenderSurface;
import view.Renderer;

import app.lifecycle.LifecycleEvents;
import app.lifecycle.ResizeEvent;

import app.render2.ContextTextureBinder;
import app.render2.OrthographicCameraAdapter;
import app.render2.SceneRenderer;
import app.render2.SceneRenderer2;
import app.render2.ShapeSpriteRenderer;

import pipeline.RenderingPipeline;
import shading.BatchRenderer;

import inject.BaseModule;

import app.services.ClassFactory;
import app.services.Factory;

import fonts.FontService;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.graphics.g3d.utils.RenderContext;

import java.util.HashMap;

public final class GameApp implements ApplicationListener
{
	/**
	 * Each of these types first gets a plain ClassFactory, but each is registered again in the
	 * constructor, so those entries end up replaced.
	 */
	public static final Class[] renderableTypes = {
		SceneCamera.class,
		OrthographicCameraAdapter.class,
		RenderingPipeline.class,
		BatchRenderer.class,
		Renderer.class,
		FontService.class,
		RenderSurface.class,
		BaseModule.class,
		InternalAssetCache.class,
		AbsoluteAssetCache.class,
	};

	public final ProviderModule resources;
	public final AutoApplyCallback stateTracker;
	public final PlatformInfo platform;
	/** The platform, under the name the 3D view's classes read it by (AppHelpers.gameApp.d). */
	public final PlatformInfo d;
	/** The platform again, as the screen whose density sets the font sizes (AppHelpers.gameApp.screen). */
	public final PlatformInfo screen;
	/** The sizes of the 2D marks (AppHelpers.gameApp.dimens). */
	public final Dimens dimens = new Dimens();
	public final HashMap factories;
	/**
	 * Null until create() runs, and the renderer builders read it when their factory runs, so a
	 * renderer built before create() gets a null context.
	 */
	public RenderContext renderContext;

	public GameApp()
	{
		factories = new HashMap();

		for (final Class renderableType : renderableTypes)
		{
			registerFactory(renderableType, new ClassFactory(renderableType));
		}

		resources = new ProviderModule();
		stateTracker = new AutoApplyCallback();
		platform = new PlatformInfo();
		d = platform;
		screen = platform;

		// These entries replace the loop's ones. SceneCamera is served by a perspective camera
		// adapter, and each IndexedFactory index matches a case of the switch in
		// IndexedFactory.create.
		registerFactory(SceneCamera.class, new ComponentFactory2(1));
		registerFactory(OrthographicCameraAdapter.class, new ComponentFactory2(2));
		registerFactory(RenderingPipeline.class, new IndexedFactory(this, 0));
		registerFactory(BatchRenderer.class, new IndexedFactory(this, 1));
		registerFactory(Renderer.class, new IndexedFactory(this, 2));
		registerFactory(BaseModule.class, new IndexedFactory(this, 3));
		registerFactory(RenderSurface.class, new ComponentFactory2(3));
		registerFactory(FontService.class, new IndexedFactory(this, 4));
		registerFactory(InternalAssetCache.class, new ComponentFactory2(4));
		registerFactory(AbsoluteAssetCache.class, new ComponentFactory2(0));
		// ModelSource is not in renderableTypes; requests for it build a ScreenImageSource.
		registerFactory(ModelSource.class, new ClassFactory(ScreenImageSource.class));
	}

	public final void registerFactory(final Class ser, final Factory factory)
	{
		// HashMap.put replaces any factory already held for the type, so the last registration for
		// a type wins.
		factories.put(ser, factory);
	}

	@Override public final void create()
	{
		// Made before the created signal fires, so listeners of that signal can already ask for
		// renderers built on this context.
		renderContext = new RenderContext(new ContextTextureBinder());
		LifecycleEvents.created.fire();
	}

	@Override public final void resize(int width, int height)
	{
		// While a screenshot is being rendered, resizes are swallowed and no ResizeEvent reaches
		// listeners.
		if (!com.bumptech.glide.AppHelpers.renderingScreenshot)
		{
			LifecycleEvents.resized.dispatch(new ResizeEvent(width, height));
		}
	}

	@Override public final void render()
	{
		LifecycleEvents.rendered.fire();
	}

	@Override public final void pause()
	{
		LifecycleEvents.paused.fire();
	}

	@Override public final void resume()
	{
		LifecycleEvents.resumed.fire();
	}

	@Override public final void dispose()
	{
		LifecycleEvents.disposed.fire();
	}

	/**
	 * These static entry points let IndexedFactory reach the private builders. The renderer ones
	 * return a new object per call, while getNotifier and getRenderer always return the same final
	 * field.
	 */
	public static RenderingPipeline getNetworkService(final GameApp game)
	{
		return game.newNetworkService();
	}

	public static BatchRenderer getTcService(final GameApp game)
	{
		return game.newDrawService();
	}

	public static Renderer getScreenService(final GameApp game)
	{
		return game.newAudioService();
	}

	public static BaseModule getNotifier(final GameApp game)
	{
		return game.getResourceManager();
	}

	public static FontService getRenderer(final GameApp game)
	{
		return game.getRendererState();
	}

	private RenderingPipeline newNetworkService()
	{
		return new SceneRenderer2(renderContext);
	}

	private BatchRenderer newDrawService()
	{
		return new SceneRenderer(renderContext);
	}

	private Renderer newAudioService()
	{
		return new ShapeSpriteRenderer(renderContext);
	}

	private BaseModule getResourceManager()
	{
		return resources;
	}

	private FontService getRendererState()
	{
		return stateTracker;
	}
}
