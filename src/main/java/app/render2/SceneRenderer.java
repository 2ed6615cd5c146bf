/*
 * Renders ModelScene instances through one libGDX ModelBatch, choosing a shader pass for each
 * RenderRequest by its ShaderType. The constructor maps seven ShaderType values to ShaderRoute
 * indices. render looks up the route and switches on its index to a private method, which puts the
 * request data into the matching pass and renders the instance. Calls must sit between beginBatch
 * and endBatch. resize must run before color, depth or texture requests, because those passes are
 * null until it does.
 */
package app.render2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.utils.RenderContext;

import app.animation2.ModelScene;
import app.render.shaders.ModelShader;
import app.render.shaders.RgbaFrameShader;
import app.render.shaders.VideoFrameShader;
import app.render.shaders.YuvFrameShader;
import app.scene3.EditorSession;

import errors.TypeMismatchException;

import texture.ImageData;
import camera.VideoFrame;

import pointcloud.PointCloudRequest;

import render.shader.MaskShader;
import render.shader.ShaderPass;

import scene.SceneObject;

import shading.BatchRenderer;
import pipeline.RenderRequest;
import shaders.ShaderType;

import texture.GdxTexture;

import cameras.Renderable2;

import java.util.EnumMap;

public final class SceneRenderer extends BaseRenderer implements BatchRenderer {
    public VideoFrameShader colorPass;
    public YuvFrameShader depthPass;
    public RgbaFrameShader texturePass;
    public final ModelShader modelPass = new ModelShader();
    public final ShaderPass backgroundPass = new ShaderPass(1);
    public final ShaderPass pointCloudPass = new ShaderPass(2);
    public final EnumMap shaderMap = new EnumMap<>(ShaderType.class);
    public final MaskShader spritePass = new MaskShader();
    public final ModelBatch modelBatch;

    public SceneRenderer(RenderContext context) {
        super(context);
        // Because the batch is handed an external RenderContext, it does not begin or end that
        // context itself; beginBatch and endBatch do that around it.
        modelBatch = new ModelBatch(context, new RenderableDepthSorter());
        // Indices 0 to 6 select renderBackground, renderModel, renderColor, renderDepth,
        // renderTexture, renderPointCloud and renderSprite in that order; index 6 reaches
        // renderSprite through the default branch.
        shaderMap.put(ShaderType.BACKGROUND3D_SHADER, new ShaderRoute(this, 0));
        shaderMap.put(ShaderType.BACKGROUNDAR_SHADER, new ShaderRoute(this, 1));
        shaderMap.put(ShaderType.BACKGROUNDNV12_SHADER, new ShaderRoute(this, 2));
        shaderMap.put(ShaderType.BACKGROUNDYV12_SHADER, new ShaderRoute(this, 3));
        shaderMap.put(ShaderType.BACKGROUND_RGBA_SHADER, new ShaderRoute(this, 4));
        shaderMap.put(ShaderType.BACKGROUNDPOINTCLOUD_SHADER, new ShaderRoute(this, 5));
        shaderMap.put(ShaderType.OCCLUSION_SHADER, new ShaderRoute(this, 6));
    }

    private void renderBackground(ModelInstance instance, RenderRequest renderRequest) {
        modelBatch.render(instance, backgroundPass);
    }

    private void renderModel(ModelInstance instance, RenderRequest renderRequest) {
        modelBatch.render(instance, modelPass);
    }

    private void renderColor(ModelInstance instance, RenderRequest renderRequest) {
        VideoFrameShader pass = this.colorPass;
        // The request data must be a VideoFrame, or the cast throws ClassCastException; the frame
        // stays set on the pass after rendering.
        pass.frame = (VideoFrame) renderRequest.data;
        modelBatch.render(instance, pass);
    }

    private void renderDepth(ModelInstance instance, RenderRequest renderRequest) {
        YuvFrameShader pass = this.depthPass;
        pass.frame = (VideoFrame) renderRequest.data;
        modelBatch.render(instance, pass);
    }

    private void renderTexture(ModelInstance instance, RenderRequest renderRequest) {
        RgbaFrameShader pass = this.texturePass;
        ImageData frame = (ImageData) renderRequest.data;
        pass.frame = frame;
        // recreate the target texture when the frame size changes
        if (pass.texture.getWidth() != frame.width || pass.texture.getHeight() != frame.height) {
            // For example, a 640x480 texture receiving a 1280x720 frame gets a new 1280x720
            // RGBA8888 texture and a new sprite flipped on the y axis; a matching size keeps both.
            if (EditorSession.isReady()) {
                pass.texture = new Texture(frame.width, frame.height, Pixmap.Format.RGBA8888);
            } else {
                pass.texture = new Texture(frame.width, frame.height, Pixmap.Format.RGBA8888);
            }
            (pass.sprite = new Sprite(pass.texture)).setFlip(false, true);
        }
        modelBatch.render(instance, this.texturePass);
    }

    private void renderPointCloud(ModelInstance instance, RenderRequest renderRequest) {
        // Here the request itself, not its data, must be a PointCloudRequest; its points and point
        // size are set onto the pass state.
        PointCloudRequest pointCloudRequest = (PointCloudRequest) renderRequest;
        ShaderPass shader = this.pointCloudPass;
        ((PointCloudRequest) shader.state).points.set(pointCloudRequest.points);
        ((PointCloudRequest) shader.state).pointSize = pointCloudRequest.pointSize;
        modelBatch.render(instance, shader);
    }

    private void renderSprite(ModelInstance instance, RenderRequest renderRequest) {
        // The data must be a GdxTexture. A null texture is still handed to the mask pass; only a
        // non-null one gets Linear min and mag filtering.
        Texture texture = (Texture) ((GdxTexture) renderRequest.data).descriptor.texture;
        MaskShader shader = this.spritePass;
        shader.maskTexture = texture;
        if (texture != null) {
            Texture.TextureFilter filter = Texture.TextureFilter.Linear;
            texture.setFilter(filter, filter);
        }
        modelBatch.render(instance, shader);
    }

    /**
     * A camera that is not a CameraAdapter throws TypeMismatchException before anything begins;
     * the context begins before the batch.
     */
    public final void beginBatch(Renderable2 cam) {
        if (!(cam instanceof CameraAdapter)) {
            throw new TypeMismatchException(SceneRenderer.class, CameraAdapter.class);
        }
        context.begin();
        modelBatch.begin(((CameraAdapter) cam).camera);
    }

    public void disableDepthTest() {
        // A depth function of 0 makes RenderContext disable the depth test.
        context.setDepthTest(0);
    }

    public void disableDepthWrite() {
        Gdx.gl.glDepthMask(false);
    }

    public void enableDepthTest() {
        context.setDepthTest(GL20.GL_LEQUAL);
    }

    public void enableDepthWrite() {
        Gdx.gl.glDepthMask(true);
    }

    public final void endBatch() {
        // Ends the batch first, so it flushes while the context is still active.
        modelBatch.end();
        context.end();
    }

    public void render(SceneObject target, Object data) {
        RenderRequest renderRequest = (RenderRequest) data;
        if (!(target instanceof ModelScene)) {
            throw new TypeMismatchException(SceneRenderer.class, ModelScene.class);
        }
        // A shaderType without a map entry gives a null route, and reading its index below then
        // throws NullPointerException.
        Route route = (Route) shaderMap.get(renderRequest.shaderType);
        ModelInstance instance = ((ModelScene) target).instance;
        ShaderRoute shaderRoute = (ShaderRoute) route;
        int index = shaderRoute.index;
        // Dispatch goes to the renderer held by the route, which the constructor always sets to
        // this.
        SceneRenderer renderer = shaderRoute.renderer;
        switch (index) {
            case 0:
                renderer.renderBackground(instance, renderRequest);
                break;
            case 1:
                renderer.renderModel(instance, renderRequest);
                break;
            case 2:
                renderer.renderColor(instance, renderRequest);
                break;
            case 3:
                renderer.renderDepth(instance, renderRequest);
                break;
            case 4:
                renderer.renderTexture(instance, renderRequest);
                break;
            case 5:
                renderer.renderPointCloud(instance, renderRequest);
                break;
            default:
                renderer.renderSprite(instance, renderRequest);
                break;
        }
    }

    public final void resize(int width, int height) {
        // Recreates all three frame passes at the new size; frames set on the old passes are not
        // carried over.
        this.colorPass = new VideoFrameShader(width, height);
        depthPass = new YuvFrameShader(width, height);
        texturePass = new RgbaFrameShader(width, height);
    }
}
