package background;

import app.scene.base.BaseScene;
import camera.FrameSource;
import camera.VideoFrame;
import frames.CameraFrames;
import renderer.SceneRenderer;
import rendering.RenderComponent;
import rendering.RenderComponentType;
import shaders.Renderer;
import pipeline.RenderRequest;
import shaders.ShaderType;

/**
 * Background drawn from a Y plane and an interleaved VU plane of the current frame.
 */
public final class BackgroundYV12 extends BackgroundAspectBase {
    public final RenderRequest shader;

    public BackgroundYV12(final FrameSource src) {
        super(src);
        shader = new RenderRequest(ShaderType.BACKGROUNDYV12_SHADER);
        shader.data = new VideoFrame();
    }

    @Override
    public void updateUpDirection(Renderer renderer) {
        // Each frame the shader gets duplicated views of the latest camera planes.
        super.updateUpDirection(renderer);
        ((VideoFrame) shader.data).yPlane = CameraFrames.current.videoFrame.yPlane.duplicate();
        ((VideoFrame) shader.data).uvPlane = CameraFrames.current.videoFrame.uvPlane.duplicate();
        // Drawn only once a quad exists, with depth writes turned off.
        if (entity != null) {
            SceneRenderer sceneRenderer = (SceneRenderer) renderer;
            sceneRenderer.beginBatch(BaseScene.sceneCamera);
            sceneRenderer.disableDepthWrite();
            sceneRenderer.render(((RenderComponent) entity.getComponent(RenderComponentType.rendererComponentId)).model, shader);
            sceneRenderer.endBatch();
            sceneRenderer.enableDepthWrite();
        }
    }
}
