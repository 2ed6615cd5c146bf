/*
 * Shows an Atlas texture as a full-screen background, cropped so it covers the screen without
 * stretching. onRender builds the quad lazily from the current texture and screen size, onShow
 * discards it, onResize rebuilds an existing one, and render draws it with depth writes off. The
 * texture field must be set before the first onRender. The model does not own the texture;
 * onCreate is where the Atlas is disposed.
 */
package background;

import app.assets5.NamedTask;
import app.scene.base.BaseScene;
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
import textures.Atlas;
import sprites.Separation;

public final class BackgroundTexture extends BaseScene {
    public static final RenderRequest shader = new RenderRequest(ShaderType.BACKGROUNDAR_SHADER);
    public Atlas texture;
    public ComponentHolder entity;

    @Override
    public void onCreate() {
        // Releases the Atlas and the entity's components.
        if (this.texture != null) {
            this.texture.dispose();
        }
        if (this.entity != null) {
            ComponentRegistry.removeAllComponents(entity);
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
        if (this.entity == null) {
            final float width = com.bumptech.glide.AppHelpers.gameApp.d.getWidth();
            final float height = com.bumptech.glide.AppHelpers.gameApp.d.getHeight();
            final Atlas texture = this.texture;
            final int textureWidth = texture.getWidth();
            final int textureHeight = texture.getHeight();
            float xMin, xMax, yMin, yMax;
            xMax = 1;
            xMin = 0;
            yMax = 1;
            yMin = 0;
            // When the texture already matches the screen size, compared after truncating to int,
            // the full 0..1 UV range is kept.
            if (textureWidth != (int) width || textureHeight != (int) height) {
                // Scale the texture so that it covers the whole screen while keeping its ratio
                float rw = width;
                // Width is fitted first: a 1000x500 texture on a 1080x1920 screen gives rh =
                // 1080/1000*500 = 540, under 1920, so the height is fitted instead with rw =
                // 2*1920 = 3840 and rh = 1920.
                float rh = width / textureWidth * textureHeight;
                if (rh < height) {
                    rw = (float) textureWidth / textureHeight * height;
                    rh = height;
                }
                // Crop the overflowing side evenly on both ends
                if ((int) rw == (int) width) {
                    // Width fit overflows vertically, so equal margins are cut top and bottom: a
                    // 1080x2400 texture gives rh 2400 and yMin = (1 - 1920/2400)/2 = 0.1.
                    yMin = (1 - height / rh) * 0.5f;
                    yMax = 1 - yMin;
                } else if ((int) rh == (int) height) {
                    // Height fit overflows horizontally: in the 1000x500 example xMin = (1 -
                    // 1080/3840)/2 = 0.359375 and xMax = 0.640625.
                    xMin = (1 - width / rw) * 0.5f;
                    xMax = 1 - xMin;
                }
            }

            TexturedQuad model = new TexturedQuad();
            model.cull = false;

            model.vertices[0] = new Vector32(-width / 2, -height / 2, 0.0f);
            model.vertices[1] = new Vector32(width / 2, -height / 2, 0.0f);
            model.vertices[2] = new Vector32(width / 2, height / 2, 0.0f);
            model.vertices[3] = new Vector32(-width / 2, height / 2, 0.0f);

            // Texture v runs against vertex y, so the bottom corners sample yMax and the top
            // corners yMin.
            model.uvs[0] = new Point2D(xMin, yMax);
            model.uvs[1] = new Point2D(xMax, yMax);
            model.uvs[2] = new Point2D(xMax, yMin);
            model.uvs[3] = new Point2D(xMin, yMin);

            model.texture = new Separation(texture);
            // The model is marked as not owning the Atlas, which is disposed through the texture
            // field in onCreate.
            model.ownsTexture = false;
            model.normal.set(0.0f, 0.0f, 1.0f);
            model.color.set(1.0f, 1.0f, 1.0f, 1.0f);
            NamedTask namedModel = new NamedTask(IdAlphabet.id("Background3D"), model);
            EntityFactory2 factory = new EntityFactory2(namedModel, 1);
            ComponentHolder e = ComponentRegistry.createRootContainer(factory);
            ((ModelInstance2) e.getComponent(RendererComponent.typeId)).visible = false;
            this.entity = e;
        }
    }

    @Override
    public void onResize() {
        if (this.entity != null) {
            onShow();
            onRender();
        }
    }

    /**
     * Needs the entity built by onRender; draws it with the shared static shader request, with
     * depth writes off during the batch and back on after it ends.
     */
    public void render(final BatchRenderer renderer) {
        SceneRenderer sceneRenderer = (SceneRenderer) renderer;
        sceneRenderer.beginBatch(BaseScene.sceneCamera);
        sceneRenderer.disableDepthWrite();
        sceneRenderer.render(((ModelInstance2) entity.getComponent(RendererComponent.typeId)).model, shader);
        sceneRenderer.endBatch();
        sceneRenderer.enableDepthWrite();
    }
}
