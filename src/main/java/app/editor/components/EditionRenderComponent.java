/*
 * Central render factory for editor components. It owns one renderer and sets that renderer's
 * projection to screen pixels. On each dispatch it draws every enabled created component in two
 * passes, shapes first and then overlays inside the sprite batch and render context. Components
 * are built through a static table of handlers keyed by bit masks, which
 * RenderableComponent.register fills, while registry keeps the registered names in mask order.
 * BaseComponent instances locate this factory by typeId and share its renderer.
 */
package app.editor.components;

import app.render2.ShapeSpriteRenderer;
import app.util.InnerArray;
import com.badlogic.gdx.math.Matrix4;
import com.talrerel.toolbox.editiontools.component_manager.Component;
import com.talrerel.toolbox.editiontools.component_manager.ComponentContainer2;
import com.talrerel.toolbox.editiontools.component_manager.ComponentId;
import com.talrerel.toolbox.editiontools.component_manager.ComponentRegistry;
import com.talrerel.toolbox.editiontools.component_manager.ParentComponentFactory;
import game.core.PlatformInfo;
import platform.PlatformType;
import scope.RegistryScope;
import view.Renderer;
import app.scene.base.SceneComponent;

import java.util.HashMap;

public final class EditionRenderComponent extends ParentComponentFactory {

    /**
     * Registering a builder with type 0 makes the registry construct this class. The returned id
     * also serves as id and as the type id that every RenderableComponent reports.
     */
    public final static int typeId = ComponentRegistry.registerBuilder(new ComponentFactory2(0));
    public final static int id = typeId;
    /**
     * Maps each mask returned by RenderableComponent.register to the handler that builds
     * components for it. A name registered twice keeps its first handler.
     */
    public final static HashMap<Long, CartId> handlers = new HashMap<>();
    public final static InnerArray registry = new InnerArray();
    public static final int[] dependencies = {SceneComponent.typeId};
    public final Renderer renderer;

    public EditionRenderComponent() {
        renderer = (Renderer) com.bumptech.glide.AppHelpers.createService(Renderer.class);
        // The service must be a ShapeSpriteRenderer; this cast and every later one throws
        // ClassCastException otherwise.
        ShapeSpriteRenderer shapeSpriteRenderer = (ShapeSpriteRenderer) renderer;
        PlatformInfo platformInfo = com.bumptech.glide.AppHelpers.gameApp.d;
        float screenWidth = platformInfo.getScreenWidth();
        float screenHeight = platformInfo.getScreenHeight();
        Matrix4 projection = shapeSpriteRenderer.projection;
        // The shape renderer and the sprite batch get the same matrix, so shapes and overlays line
        // up. With a 1920x1080 screen, x = 1920 falls on the right edge.
        projection.setToOrtho2D(0f, 0f, screenWidth, screenHeight);
        shapeSpriteRenderer.shapeRenderer.setProjectionMatrix(projection);
        shapeSpriteRenderer.spriteBatch.setProjectionMatrix(projection);
    }

    public static Renderer getRenderer(EditionRenderComponent component) {
        return component.renderer;
    }

    @Override
    public final int[] getDependencies() {
        return dependencies;
    }


    @Override
    public final void disposeAll() {
        // Children are released through the parent first, while the renderer they share still
        // exists. Only then are its shape renderer and sprite batch disposed.
        super.disposeAll();
        ShapeSpriteRenderer shapeSpriteRenderer = (ShapeSpriteRenderer) renderer;
        shapeSpriteRenderer.shapeRenderer.dispose();
        shapeSpriteRenderer.spriteBatch.dispose();
    }

    @Override
    public final void onDispatch(RegistryScope r, boolean onResize) {

        // The shape pass is closed with endBatch before the sprite batch and render context begin,
        // so the two passes never draw interleaved. Disabled components are skipped in both
        // passes.
        final Renderer renderer = this.renderer;
        ((ShapeSpriteRenderer) renderer).beginShapes(r);
        ((ShapeSpriteRenderer) renderer).enableBlending();
        for (Object item : this.createdComponents) {
            // Every created component must be a RenderableComponent, or this cast throws.
            RenderableComponent component = (RenderableComponent) item;
            if (component.isEnabled()) {
                component.render(renderer);
            }
        }
        ((ShapeSpriteRenderer) renderer).endBatch();
        ((ShapeSpriteRenderer) renderer).spriteBatch.begin();
        ((ShapeSpriteRenderer) renderer).renderContext.begin();
        ((ShapeSpriteRenderer) renderer).enableBlending();
        for (Object item : this.createdComponents) {
            RenderableComponent component = (RenderableComponent) item;
            if (component.isEnabled()) {
                component.renderOverlay(renderer);
            }
        }
        ((ShapeSpriteRenderer) renderer).spriteBatch.end();
        ((ShapeSpriteRenderer) renderer).renderContext.end();

        // On web, force the color buffer's alpha to opaque by drawing a full-screen
        // rectangle with only alpha writes enabled and depth testing off.
        PlatformInfo platformInfo = com.bumptech.glide.AppHelpers.gameApp.d;
        if (platformInfo.getPlatform() == PlatformType.WEB) {
            // The alpha-only rectangle is drawn twice. Each time, depth test, depth write and the
            // full color mask are restored afterwards, so the next frame starts in the normal
            // state.
            for (int i = 0; i < 2; i++) {
                ((ShapeSpriteRenderer) renderer).beginShapes(r);
                ((ShapeSpriteRenderer) renderer).disableDepthTest();
                ((ShapeSpriteRenderer) renderer).disableDepthWrite();
                ((ShapeSpriteRenderer) renderer).enableBlending();
                ((ShapeSpriteRenderer) renderer).setColorMask(false, false, false, true);
                ((ShapeSpriteRenderer) renderer).setColor(0, 0, 0, 1);
                ((ShapeSpriteRenderer) renderer).shapeRenderer.rect(
                        0, 0, platformInfo.getScreenWidth(), platformInfo.getScreenHeight());
                ((ShapeSpriteRenderer) renderer).endBatch();
                ((ShapeSpriteRenderer) renderer).enableDepthTest();
                ((ShapeSpriteRenderer) renderer).enableDepthWrite();
                ((ShapeSpriteRenderer) renderer).setColorMask(true, true, true, true);
            }
        }
    }

    @Override
    public final int getComponentId() {
        return typeId;
    }

    @Override
    public Component createComponent(ComponentContainer2 componentContainer2, ComponentId componentId) {
        // The mask taken from the id selects the handler. An unregistered mask yields null instead
        // of a component; for example, with three names registered (masks 1, 2 and 4), mask 8
        // returns null.
        RenderComponentId id = (RenderComponentId) componentId;
        return handlers.containsKey(RenderComponentId.getMask(id)) ? handlers.get(RenderComponentId.getMask(id)).create(componentContainer2, id) : null;
    }
}
