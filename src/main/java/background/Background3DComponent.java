/*
 * Builds a full-screen quad whose top corners take the front highlight color and whose bottom
 * corners take the back color, with vertex colors on so the two blend. The quad is built lazily in
 * onRender while entity is null. onCreate and onShow discard it, and onResize and onUpdate discard
 * and rebuild it so a new screen size or new colors take effect. The constructor subscribes to
 * HighlightColors and onCreate unsubscribes.
 */
package background;

import app.assets5.NamedTask;
import app.events.SelectionObserver;
import app.scene.base.BaseScene;
import colors.Color4;
import com.talrerel.toolbox.editiontools.component_manager.ComponentHolder;
import com.talrerel.toolbox.editiontools.component_manager.ComponentRegistry;
import entities.EntityFactory2;
import vector.Vector32;
import ids.IdAlphabet;
import meshes.TexturedQuad;
import renderer.ModelInstance2;
import renderer.RendererComponent;
import pipeline.RenderRequest;
import shaders.ShaderType;

/**
 * Draws on the whole screen a simple gradient-like background.
 */
public final class Background3DComponent extends BaseScene implements SelectionObserver {

    public static final RenderRequest shader = new RenderRequest(ShaderType.BACKGROUND3D_SHADER);
    public ComponentHolder entity;

    /**
     * Registering here means every instance receives color changes through onUpdate from
     * construction on.
     */
    public Background3DComponent() {
        HighlightColors.getInstance().addObserver(this);
    }

    @Override
    public void onCreate() {
        if (entity != null) {
            ComponentRegistry.removeAllComponents(entity);
            entity = null;
        }

        HighlightColors.getInstance().observers.remove(this);
    }

    @Override
    public void onShow() {
        if (entity != null) {
            ComponentRegistry.removeAllComponents(entity);
            entity = null;
        }
    }

    @Override
    public void onRender() {
        // Building only when entity is null makes repeated calls cheap; callers force a rebuild by
        // clearing entity through onShow first.
        if (entity == null) {
            final float width = com.bumptech.glide.AppHelpers.gameApp.d.getWidth();
            final float height = com.bumptech.glide.AppHelpers.gameApp.d.getHeight();
            final Color4 colorTop = HighlightColors.getInstance().front;
            final Color4 colorBottom = HighlightColors.getInstance().back;
            TexturedQuad model = new TexturedQuad();
            model.cull = false;
            // Corners go top-right, top-left, bottom-left, bottom-right around the origin; a
            // 1080x1920 screen gives (540,960), (-540,960), (-540,-960), (540,-960).
            model.vertices[0] = new Vector32(width / 2.0f, height / 2.0f, 0.0f);
            model.vertices[1] = new Vector32(-width / 2.0f, height / 2.0f, 0.0f);
            model.vertices[2] = new Vector32(-width / 2.0f, -height / 2.0f, 0.0f);
            model.vertices[3] = new Vector32(width / 2.0f, -height / 2.0f, 0.0f);
            // New Color4 objects are built from the components, so later edits to the shared
            // highlight colors don't reach this quad; indices 0 and 1 are the top corners.
            model.colors[0] = new Color4(colorTop.r, colorTop.g, colorTop.b, colorTop.a);
            model.colors[1] = new Color4(colorTop.r, colorTop.g, colorTop.b, colorTop.a);
            model.colors[2] = new Color4(colorBottom.r, colorBottom.g, colorBottom.b, colorBottom.a);
            model.colors[3] = new Color4(colorBottom.r, colorBottom.g, colorBottom.b, colorBottom.a);
            model.useVertexColors = true;
            NamedTask namedModel = new NamedTask(IdAlphabet.id("Background3D"), model);
            EntityFactory2 factory = new EntityFactory2(namedModel, 1);
            entity = ComponentRegistry.createRootContainer(factory);
            ((ModelInstance2) entity.getComponent(RendererComponent.typeId)).visible = false;
        }
    }

    /**
     * Only an existing quad is rebuilt, so a resize before the first render creates nothing.
     */
    @Override
    public void onResize() {
        if (entity != null) {
            onShow();
            onRender();
        }
    }

    /**
     * Unlike onResize, this builds the quad even if none existed before.
     */
    @Override
    public void onUpdate(final Object arg) {
        HighlightColors settings = (HighlightColors) arg;
        onShow();
        onRender();
    }
}
