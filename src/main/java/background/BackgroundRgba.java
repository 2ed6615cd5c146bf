package background;

import app.scene.base.BaseScene;
import camera.FrameSource;
import texture.ImageData;
import frames.CameraFrames;
import renderer.SceneRenderer;
import rendering.RenderComponent;
import rendering.RenderComponentType;
import shaders.Renderer;
import pipeline.RenderRequest;
import shaders.ShaderType;

/**
 * Background drawn from RGBA pixels of the current camera frame.
 */
public final class BackgroundRgba extends BackgroundAspectBase {
    public final RenderRequest shader;

    public BackgroundRgba(final FrameSource src) {
        super(src);
        shader = new RenderRequest(ShaderType.BACKGROUND_RGBA_SHADER);
        shader.data = new ImageData();
    }

    @Override
    public void updateUpDirection(Renderer renderer) {
        // Size is copied and the pixel buffer duplicated so the shader reads the latest frame.
        super.updateUpDirection(renderer);
        ((ImageData) shader.data).width = CameraFrames.current.imageData.width;
        ((ImageData) shader.data).height = CameraFrames.current.imageData.height;
        ((ImageData) shader.data).pixels = CameraFrames.current.imageData.pixels.duplicate();
        // Unlike the YUV variants there is no entity check, so onRender must run first.
        SceneRenderer sceneRenderer = (SceneRenderer) renderer;
        sceneRenderer.beginBatch(BaseScene.sceneCamera);
        sceneRenderer.disableDepthWrite();
        sceneRenderer.render(((RenderComponent) entity.getComponent(RenderComponentType.rendererComponentId)).model, shader);
        sceneRenderer.endBatch();
        sceneRenderer.enableDepthWrite();
    }

}
