/*
 * Draws the BackgroundAspectBase quad with the YV12 background shader, handing it the current
 * camera frame's Y plane and combined UV plane on each updateUpDirection.
 */
package background;

import app.scene.base.BaseScene;
import app.ar.api.Tracker;
import camera.VideoFrame;
import frames.CameraFrames;
import app.render2.SceneRenderer;
import renderer.ModelInstance2;
import renderer.RendererComponent;
import shading.BatchRenderer;
import pipeline.RenderRequest;
import shaders.ShaderType;

public final class BackgroundYV12 extends BackgroundAspectBase {
    public final RenderRequest shader;

    public BackgroundYV12(final Tracker src) {
        super(src);
        shader = new RenderRequest(ShaderType.BACKGROUNDYV12_SHADER);
        // The same VideoFrame stays attached; only its plane fields change per frame.
        shader.data = new VideoFrame();
    }

    @Override
    public void updateUpDirection(BatchRenderer renderer) {
        super.updateUpDirection(renderer);
        ((VideoFrame) shader.data).yPlane = CameraFrames.current.videoFrame.yPlane.duplicate();
        ((VideoFrame) shader.data).uvPlane = CameraFrames.current.videoFrame.uvPlane.duplicate();
        // The planes are refreshed even before the entity exists; drawing waits until onRender has
        // built the quad.
        if (entity != null) {
            SceneRenderer sceneRenderer = (SceneRenderer) renderer;
            sceneRenderer.beginBatch(BaseScene.sceneCamera);
            // Depth writes are off while the background draws and are switched back on after the
            // batch ends.
            sceneRenderer.disableDepthWrite();
            sceneRenderer.render(((ModelInstance2) entity.getComponent(RendererComponent.typeId)).model, shader);
            sceneRenderer.endBatch();
            sceneRenderer.enableDepthWrite();
        }
    }
}
