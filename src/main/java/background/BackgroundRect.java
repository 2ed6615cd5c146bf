/*
 * Keeps one quad entity sized in camera-image pixels from the tracker and draws it with the shared
 * AR background shader, with depth writes off, on each updateUpDirection. Unlike
 * BackgroundAspectBase it does not scale to the screen: its sides are the image's two dimensions,
 * with the orientation picked by whether an editor session is ready. The entity is built lazily in
 * onRender, discarded in onCreate and onShow, and rebuilt on resize when one exists.
 */
package background;

import app.ar.tracking.ArTracker;
import app.assets5.NamedTask;
import app.scene.base.BaseScene;
import app.scene.base.RotationAwareScene;
import app.scene3.EditorSession;
import app.ar.api.Tracker;
import com.talrerel.toolbox.editiontools.component_manager.ComponentHolder;
import com.talrerel.toolbox.editiontools.component_manager.ComponentRegistry;
import entities.EntityFactory2;
import geometry.Point2D;
import vector.Vector32;
import ids.IdAlphabet;
import meshes.TexturedQuad;
import app.render2.SceneRenderer;
import renderer.ModelInstance2;
import renderer.RendererComponent;
import shading.BatchRenderer;
import pipeline.RenderRequest;
import shaders.ShaderType;

/**
 * Contains a model that will be used to draw
 * the background of applications.
 */
public final class BackgroundRect extends RotationAwareScene {

    public static final RenderRequest shader = new RenderRequest(ShaderType.BACKGROUNDAR_SHADER);
    public final Tracker source;
    public ComponentHolder entity;

    public BackgroundRect(final Tracker source) {
        super();
        this.source = source;
    }

    /**
     * Builds a width-by-height quad centered on the origin with its renderer instance hidden; the
     * callers in this class release it with ComponentRegistry.removeAllComponents.
     */
    public static ComponentHolder createQuad(final float width, final float height) {
        TexturedQuad model = new TexturedQuad();
        model.cull = false;

        model.vertices[0] = new Vector32(-width / 2.0f, -height / 2.0f, 0.0f);
        model.vertices[1] = new Vector32(width / 2.0f, -height / 2.0f, 0.0f);
        model.vertices[2] = new Vector32(width / 2.0f, height / 2.0f, 0.0f);
        model.vertices[3] = new Vector32(-width / 2.0f, height / 2.0f, 0.0f);

        // Texture v runs against vertex y: the bottom corners sample v = 1 and the top corners v =
        // 0.
        model.uvs[0] = new Point2D(0.0f, 1.0f);
        model.uvs[1] = new Point2D(1.0f, 1.0f);
        model.uvs[2] = new Point2D(1.0f, 0.0f);
        model.uvs[3] = new Point2D(0.0f, 0.0f);

        // No texture is attached; the image reaches the shader another way, as the request is the
        // only other input drawn with it.
        model.texture = null;
        model.normal.set(0.0f, 0.0f, 1.0f);
        model.color.set(1.0f, 1.0f, 1.0f, 1.0f);

        NamedTask namedModel = new NamedTask(IdAlphabet.id("Background3D"), model);
        EntityFactory2 factory = new EntityFactory2(namedModel, 1);
        ComponentHolder e = ComponentRegistry.createRootContainer(factory);
        ((ModelInstance2) e.getComponent(RendererComponent.typeId)).visible = false;
        return e;
    }

    @Override
    public void onCreate() {
        if (entity != null) {
            ComponentRegistry.removeAllComponents(entity);
            entity = null;
        }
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
        // The cast needs the source to be an ArTracker and runs on every call, even when the
        // entity already exists.
        ArTracker backgroundProvider = (ArTracker) source;
        // smaller and aspect are the short and long image sides whatever the orientation: a
        // 480x640 image gives smaller 480 and aspect 640.
        final int smaller = Math.min(backgroundProvider.imageWidth, backgroundProvider.imageHeight);
        final int aspect = Math.max(backgroundProvider.imageWidth, backgroundProvider.imageHeight);
        if (entity == null) {
            // Editor-ready mode gets a portrait quad (480 wide, 640 high in that example),
            // otherwise a landscape one (640 by 480).
            if (EditorSession.isReady()) {
                entity = createQuad(smaller, aspect);
            } else {
                entity = createQuad(aspect, smaller);
            }
        }
    }

    @Override
    public void onResize() {
        if (entity != null) {
            onShow();
            onRender();
        }
    }

    /**
     * Draws only once onRender has built the entity, using the entity's model with the static
     * shader request shared by all instances.
     */
    @Override
    public void updateUpDirection(BatchRenderer renderer) {
        super.updateUpDirection(renderer);
        if (entity != null) {
            SceneRenderer sr = (SceneRenderer) renderer;
            sr.beginBatch(BaseScene.sceneCamera);
            sr.disableDepthWrite();
            sr.render(((ModelInstance2) entity.getComponent(RendererComponent.typeId)).model, shader);
            sr.endBatch();
            sr.enableDepthWrite();
        }
    }
}
