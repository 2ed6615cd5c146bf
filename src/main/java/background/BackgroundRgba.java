/*
 * Draws the BackgroundAspectBase quad with the RGBA background shader, copying the current camera
 * frame's image size and pixels into the shader's ImageData on each updateUpDirection.
 */
package background;

import app.scene.base.BaseScene;
import app.ar.api.Tracker;
import texture.ImageData;
import frames.CameraFrames;
import app.render2.SceneRenderer;
import renderer.ModelInstance2;
import renderer.RendererComponent;
import shading.BatchRenderer;
import pipeline.RenderRequest;
import shaders.ShaderType;

public final class BackgroundRgba extends BackgroundAspectBase {
    public final RenderRequest shader;

    public BackgroundRgba(final Tracker src) {
        super(src);
        shader = new RenderRequest(ShaderType.BACKGROUND_RGBA_SHADER);
        // One ImageData object stays attached; its width, height and pixels are overwritten every
        // frame.
        shader.data = new ImageData();
    }

    @Override
    public void updateUpDirection(BatchRenderer renderer) {
        super.updateUpDirection(renderer);
        ((ImageData) shader.data).width = CameraFrames.current.imageData.width;
        ((ImageData) shader.data).height = CameraFrames.current.imageData.height;
        ((ImageData) shader.data).pixels = CameraFrames.current.imageData.pixels.duplicate();
        // The entity is used here without a check, so onRender must have built the quad before
        // this runs.
        SceneRenderer sceneRenderer = (SceneRenderer) renderer;
        sceneRenderer.beginBatch(BaseScene.sceneCamera);
        sceneRenderer.disableDepthWrite();
        sceneRenderer.render(((ModelInstance2) entity.getComponent(RendererComponent.typeId)).model, shader);
        sceneRenderer.endBatch();
        sceneRenderer.enableDepthWrite();
    }

}
