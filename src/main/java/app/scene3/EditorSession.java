/*
 * Holds the editor's shared rendering state in a lazily created singleton. Construction looks up a
 * fixed list of component factories in ComponentRegistry and keeps the scene renderer, render
 * context and material store. It then subscribes to EventHub so that each resize rebuilds the 2D
 * projection. Static helpers read asset caches from the draw-context factory and forward render
 * passes unless the session is paused. As a TransformListener it mirrors model transforms into the
 * SceneHolder held by SceneManager.
 */
package app.scene3;

import app.anchor.TransformComponentFactory;

import app.assets2.AbsoluteAssetCache;
import app.assets2.InternalAssetCache;
import app.assets5.AssetPath;

import app.editor.components.EditionRenderComponent;
import app.editor.components.RenderableComponent;

import app.intersection.IntersectionFactory;

import app.mask.MaskComponent;

import app.render2.ShapeSpriteRenderer;

import app.scene.SceneHolder;
import app.scene.SceneManager;

import app.scene.base.BaseScene;
import app.scene.base.MainScene;
import app.scene.base.TransformListener;

import app.selection.render.SelectionRenderSystem;

import app.util.InnerArray;

import app.visualization.objects.ShadeComponent;

import app.drawing.DrawContextRegistry;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Matrix4;

import com.talrerel.toolbox.editiontools.component_manager.ComponentRegistry;

import component.ModelComponent;

import cursors.Cursor;

import app.hub.EventHub;

import furniture.model.ModelTransform;

import geometry.Point2D;

import materials.MaterialStore;
import materials.ShaderComponent;
import materials.TextureComponent;

import renderer.SceneRenderer;

import viewer.SceneCamera;

import app.scene.base.SceneComponent;

import texture.GdxTexture;

import tween.TweenComponent;

import vector.Vector32;

import java.util.NoSuchElementException;

public final class EditorSession implements TransformListener {
    /**
     * Set by getInstance on first use; display and isReady go through getInstance, so either of
     * them can trigger construction.
     */
    public static EditorSession instance;
    public final Vector32 ambientColor;
    public boolean dragging;
    public boolean ready;
    /**
     * When true, display drops render passes instead of dispatching them.
     */
    public boolean paused;
    public boolean fullscreen;
    public final SceneRenderer sceneRenderer;
    public final EditionRenderComponent renderContext;
    public final MaterialStore            materialStore;
    public       float                     zoomLevel;
    public       Cursor                    cursor;
    public final Vector32                  shadowColor;
    public       ShaderQuality             quality;
    public       float                     nearScale;
    public       float                     farScale;
    
    public EditorSession() {
        this.ambientColor = new Vector32(0.0f, 1.0f, 0.05f);
        this.shadowColor = new Vector32(0.2f, 0.2f, 0.2f);
        this.quality     = ShaderQuality.HIGH;
        this.nearScale   = 1.12f;
        this.farScale    = 1.16f;
        // The results of these lookups are discarded; only the scene renderer, render context and
        // material store are kept, each cast to its concrete type.
        ComponentRegistry.getComponentFactory(TransformComponentFactory.typeId );
        ComponentRegistry.getComponentFactory(DrawContextRegistry.typeId        );
        this.sceneRenderer  = (SceneRenderer)ComponentRegistry.getComponentFactory(SceneRenderer.rendererComponentId);
        this.renderContext  = (EditionRenderComponent)ComponentRegistry.getComponentFactory(EditionRenderComponent.typeId );
        ComponentRegistry.getComponentFactory(IntersectionFactory.typeId        );
        ComponentRegistry.getComponentFactory(ShaderComponent.typeId            );
        ComponentRegistry.getComponentFactory(SelectionRenderSystem.componentKey);
        ComponentRegistry.getComponentFactory(TextureComponent.typeId           );
        this.materialStore = (MaterialStore)ComponentRegistry.getComponentFactory(MaterialStore.typeId            );
        ComponentRegistry.getComponentFactory(TweenComponent.componentType      );
        ComponentRegistry.getComponentFactory(ShadeComponent.typeId             );
        ComponentRegistry.getComponentFactory(SceneComponent.typeId             );
        ComponentRegistry.getComponentFactory(ModelComponent.typeId             );
        ComponentRegistry.getComponentFactory(MaskComponent.COMPONENT_ID        );
        // The subscription comes last, so renderContext is already assigned before any resize can
        // reach updateProjection.
        EventHub.instance.subscribe(size -> handleResize(this, size));
    }
    
    /**
     * Reads the remote asset cache of the registered DrawContextRegistry; unlike display it does
     * not create the session.
     */
    public static AbsoluteAssetCache getSettings() {
        return ((DrawContextRegistry)ComponentRegistry.findFactoryById(DrawContextRegistry.typeId)).remoteAssets;
    }
    
    /**
     * Builds the session on the first call and returns that same object on every later call.
     */
    public static EditorSession getInstance() {
        if (EditorSession.instance == null) {
            EditorSession.instance = new EditorSession();
        }
        return EditorSession.instance;
    }
    
    public static InternalAssetCache getLayout() {
        return ((DrawContextRegistry)ComponentRegistry.findFactoryById(DrawContextRegistry.typeId)).localAssets;
    }
    
    /**
     * Creates the session if needed, so the first call sees the initial false.
     */
    public static boolean isReady() {
        return getInstance().ready;
    }
    
    /**
     * Rebuilds the orthographic projection for a new viewport size, truncating fractions, so
     * (800.7, 600.2) gives 800 by 600. One Matrix4 goes to both the shape renderer and the sprite
     * batch, so both draw in pixels with the origin at bottom left.
     */
    private void updateProjection(final Point2D point2D) {
        final int width = (int)point2D.x;
        final int height = (int)point2D.y;
        final InnerArray<RenderableComponent> renderables = this.renderContext.createdComponents;
        for (int i = 0; i < renderables.size; ++i) {
            if (i >= renderables.size) {
                throw new NoSuchElementException("[InnerArrayIterator] : Out of bound next operation.");
            }
        }
        final ShapeSpriteRenderer shapeSpriteRenderer = (ShapeSpriteRenderer)this.renderContext.renderer;
        final Matrix4 projection = shapeSpriteRenderer.projection;
        projection.setToOrtho2D(0.0f, 0.0f, (float)width, (float)height);
        shapeSpriteRenderer.shapeRenderer.setProjectionMatrix(projection);
        shapeSpriteRenderer.spriteBatch.setProjectionMatrix(projection);
        // The camera and controller are refreshed only when a MainScene factory is registered;
        // otherwise only the projection changes.
        final MainScene mainScene = (MainScene)ComponentRegistry.findFactoryById(MainScene.TYPE_ID);
        if (mainScene != null) {
            BaseScene.setupCamera();
            mainScene.controller.refresh();
        }
    }
    
    /**
     * Forwards the pass and flag to the scene renderer unless paused, creating the session on
     * first use.
     */
    public static void display(final SceneCamera renderPass, final boolean flag) {
        if (!getInstance().paused) {
            getInstance().sceneRenderer.dispatch(renderPass, flag);
        }
    }
    
    @Override
    public final void onTransformChanged(final ModelTransform transform) {
        final SceneHolder instance = SceneManager.instance;
        final ModelTransform transform2 = instance.transform;
        if (transform2 == null || transform.anchor != null) {
            instance.transform = transform;
            if (transform.anchor != null) {
                SceneHolder.setEdge(instance, new GdxTexture(AssetPath.create("capture_texture", false), new Texture(transform.anchor.pixmap)));
            }
            return;
        }
        // Otherwise the values are copied into the transform already held, so that object keeps
        // its identity and the incoming one is not shared.
        instance.transform.position.set(transform.position);
        instance.transform.scale.set(transform.scale);
        instance.transform.pivot.set(transform.pivot);
        instance.transform.angle = transform.angle;
    }
    
    @Override
    public final void onTransformRemoved(final ModelTransform transform) {
        final SceneHolder instance = SceneManager.instance;
        instance.transform = transform;
        instance.dirty = true;
    }

    /**
     * Static bridge that lets the EventHub subscription reach the private updateProjection.
     */
    public static void handleResize(final EditorSession session, final Point2D point2D) {
        session.updateProjection(point2D);
    }
}
