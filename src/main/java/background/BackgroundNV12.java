/*
 * Draws the BackgroundAspectBase quad with the NV12 background shader, handing it the current
 * camera frame's Y, U and V planes on each updateUpDirection.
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

public final class BackgroundNV12 extends BackgroundAspectBase {
    public final RenderRequest shader;

    public BackgroundNV12(final Tracker src) {
        super(src);
        // The same VideoFrame stays attached to the request; only its plane fields are replaced
        // per frame.
        shader = new RenderRequest(ShaderType.BACKGROUNDNV12_SHADER);
        shader.data = new VideoFrame();
    }

    @Override
    public void updateUpDirection(BatchRenderer renderer) {
        super.updateUpDirection(renderer);
        ((VideoFrame) shader.data).yPlane = CameraFrames.current.videoFrame.yPlane.duplicate();
        ((VideoFrame) shader.data).uPlane = CameraFrames.current.videoFrame.uPlane.duplicate();
        ((VideoFrame) shader.data).vPlane = CameraFrames.current.videoFrame.vPlane.duplicate();
        // The planes are refreshed even with no entity yet; drawing waits until onRender has built
        // the quad.
        if (entity != null) {
            SceneRenderer sceneRenderer = (SceneRenderer) renderer;
            sceneRenderer.beginBatch(BaseScene.sceneCamera);
            // Depth writes are off while the background draws so it leaves the depth buffer free
            // for later scene geometry, and are switched back on after the batch ends.
            sceneRenderer.disableDepthWrite();
            sceneRenderer.render(((ModelInstance2) entity.getComponent(RendererComponent.typeId)).model, shader);
            sceneRenderer.endBatch();
            sceneRenderer.enableDepthWrite();
        }
    }
}
