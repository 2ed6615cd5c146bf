/*
 * Shared base for camera-image backgrounds: it keeps one quad entity sized from the tracker's
 * image and leaves drawing to subclasses, which supply the pixels through their own shader data.
 * The quad fills the screen height and its width follows the image's aspect ratio. onRender builds
 * it lazily, onCreate and onShow discard it, and onResize rebuilds an existing one. The source
 * must be an ArTracker by render time, since onRender casts it.
 */
package background;

import app.ar.tracking.ArTracker;
import app.assets5.NamedTask;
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
import renderer.ModelInstance2;
import renderer.RendererComponent;

public abstract class BackgroundAspectBase extends RotationAwareScene {
    public final Tracker source;
    public ComponentHolder entity;

    public BackgroundAspectBase(final Tracker src) {
        this.source = src;
    }

    public static ComponentHolder createAspectQuad(final int imageWidth, final int imageHeight) {
        final float height = com.bumptech.glide.AppHelpers.gameApp.d.getHeight();
        TexturedQuad model = new TexturedQuad();
        model.cull = false;
        final Point2D tl = new Point2D(0.0f, 1.0f);
        final Point2D tr = new Point2D(1.0f, 1.0f);
        final Point2D br = new Point2D(1.0f, 0.0f);
        final Point2D bl = new Point2D(0.0f, 0.0f);
        // Width keeps the image ratio at full screen height: a 640x480 image on a 1080-high screen
        // gives 1080/480*640 = 1440. An imageHeight of zero makes this infinite or NaN.
        final float finalWidth = ((height / imageHeight) * imageWidth);
        // Corners run bottom-left, bottom-right, top-right, top-left around the origin.
        model.vertices[0] = new Vector32(-0.5f * finalWidth, -0.5f * height, 0.0f);
        model.vertices[1] = new Vector32(0.5f * finalWidth, -0.5f * height, 0.0f);
        model.vertices[2] = new Vector32(0.5f * finalWidth, 0.5f * height, 0.0f);
        model.vertices[3] = new Vector32(-0.5f * finalWidth, 0.5f * height, 0.0f);
        // With an editor session ready, each corner takes the next corner's UV, turning the image
        // a quarter turn; this pairs with onRender swapping width and height.
        if (EditorSession.isReady()) {
            model.uvs[0] = tr;
            model.uvs[1] = br;
            model.uvs[2] = bl;
            model.uvs[3] = tl;
        } else {
            model.uvs[0] = tl;
            model.uvs[1] = tr;
            model.uvs[2] = br;
            model.uvs[3] = bl;
        }

        // No texture is set here; the subclasses shown feed camera pixels through their shader's
        // data instead.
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
        if (entity == null) {
            // Passing the image height as the width gives a quad matching the quarter-turned UVs.
            if (EditorSession.isReady()) {
                entity = createAspectQuad(((ArTracker) source).imageHeight, ((ArTracker) source).imageWidth);
            } else {
                entity = createAspectQuad(((ArTracker) source).imageWidth, ((ArTracker) source).imageHeight);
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
}
