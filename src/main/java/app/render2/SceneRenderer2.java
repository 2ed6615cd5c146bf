/*
 * Draws scene objects through a shared model batch, choosing the shader by ShaderType. Each type
 * maps to a binding of a target and an index: index 3 hands the instance to the batch's own
 * shader, while 0 to 2 route back to this renderer, which draws it with its selection, overlay or
 * gradient shader. Drawing must sit between beginPass or beginCameraPass, which open the render
 * context and then the batch with the camera, and endPass, which closes them. The remaining
 * methods set OpenGL state directly or through the render context.
 */
package app.render2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.utils.RenderContext;

import app.environment.Animation2;
import app.animation2.ModelScene;
import app.scene5.SceneModel;
import app.util.InnerArray;
import colors.Color4;
import scene.SceneObject;
import errors.TypeMismatchException;
import pipeline.RenderRequest;
import pipeline.RenderingPipeline;
import shaders.ShaderType;
import render.shader.ShaderPass;
import render.shader.OverlayShader;
import render.shader.SelectionShader;
import scope.RegistryScope;
import cameras.Renderable2;

import java.util.EnumMap;

public final class SceneRenderer2 extends BaseRenderer implements RenderingPipeline {
    public final SelectionShader sceneBatch;
    public final OverlayShader overlayBatch;
    public final ShaderPass gradientBatch;
    /**
     * Two maps hold the same routing, one read by plain draws and one by shadowed draws; only the
     * four types put in the constructor have a binding.
     */
    public final EnumMap<ShaderType, ObjectBinding> renderers;
    public final EnumMap<ShaderType, ValueBinding> shadowRenderers;
    public final SearchSwitchMaps baseRenderer;

    public SceneRenderer2(final RenderContext context) {
        super(context);
        this.sceneBatch = new SelectionShader();
        this.overlayBatch = new OverlayShader();
        this.gradientBatch = new ShaderPass(0);
        this.renderers = new EnumMap<>(ShaderType.class);
        this.shadowRenderers = new EnumMap<>(ShaderType.class);
        this.baseRenderer = new SearchSwitchMaps(context, new ResolutionShaderProvider(null), new RenderableDepthSorter());
        this.renderers.put(ShaderType.SCENE_SHADER, new ObjectBinding(this.baseRenderer, 3));
        this.renderers.put(ShaderType.SELECTION_SHADER, new ObjectBinding(this, 0));
        this.renderers.put(ShaderType.OVERLAY_SHADER, new ObjectBinding(this, 1));
        this.renderers.put(ShaderType.GRADIANT_SHADER, new ObjectBinding(this, 2));
        this.shadowRenderers.put(ShaderType.SCENE_SHADER, new ValueBinding(this.baseRenderer, 3));
        this.shadowRenderers.put(ShaderType.SELECTION_SHADER, new ValueBinding(this, 0));
        this.shadowRenderers.put(ShaderType.OVERLAY_SHADER, new ValueBinding(this, 1));
        this.shadowRenderers.put(ShaderType.GRADIANT_SHADER, new ValueBinding(this, 2));
    }

    /**
     * Each helper draws through the shared batch with one fixed shader; the shaded variants only
     * add the shadow buffer.
     */
    private void renderSceneBatch(final ModelInstance instance) {
        this.baseRenderer.render(instance, this.sceneBatch);
    }

    private void renderOverlayBatch(final ModelInstance instance) {
        this.baseRenderer.render(instance, this.overlayBatch);
    }

    private void renderGradientBatch(final ModelInstance instance) {
        this.baseRenderer.render(instance, this.gradientBatch);
    }

    private void renderSceneBatchShaded(final ModelInstance instance, final InnerArray<ModelInstance> shadowBuffer) {
        this.baseRenderer.renderShadedWith(instance, this.sceneBatch, shadowBuffer);
    }

    private void renderOverlayBatchShaded(final ModelInstance instance, final InnerArray<ModelInstance> shadowBuffer) {
        this.baseRenderer.renderShadedWith(instance, this.overlayBatch, shadowBuffer);
    }

    private void renderGradientBatchShaded(final ModelInstance instance, final InnerArray<ModelInstance> shadowBuffer) {
        this.baseRenderer.renderShadedWith(instance, this.gradientBatch, shadowBuffer);
    }

    /**
     * The model is checked before the context is begun, so a mismatch leaves nothing open.
     * Renderable must be a CameraAdapter, as it is cast without a check. The model becomes the
     * scene state attached to every instance drawn until the next beginPass.
     */
    @Override
    public final void beginPass(final RegistryScope renderable, final Animation2 model) {
        if (!(model instanceof SceneModel)) {
            throw new TypeMismatchException(SceneRenderer2.class, SceneModel.class);
        }
        this.sceneState = (SceneModel) model;
        this.context.begin();
        this.baseRenderer.begin(((CameraAdapter) renderable).camera);
    }

    /**
     * Unlike beginPass this leaves the scene state as it was, so later draws carry the model of
     * the last beginPass.
     */
    @Override
    public final void beginCameraPass(final Renderable2 renderable) {
        if (!(renderable instanceof CameraAdapter)) {
            throw new TypeMismatchException(SceneRenderer2.class, CameraAdapter.class);
        }
        this.context.begin();
        this.baseRenderer.begin(((CameraAdapter) renderable).camera);
    }

    @Override
    public void clearBuffers(final Color4 clearColor) {
        // Alpha is cleared to 0 whatever clearColor holds. The stencil write mask is opened to all
        // bits first because clearing obeys it, so every stencil value becomes 1.
        Gdx.gl.glClearColor(clearColor.r, clearColor.g, clearColor.b, 0.0f);
        Gdx.gl.glStencilMask(255);
        Gdx.gl.glClearStencil(1);
        // Clears the color, depth and stencil buffers.
        Gdx.gl.glClear(17664);
    }

    @Override
    public void disableCullFace() {
        // The render context treats 0 as turning culling off.
        this.context.setCullFace(0);
    }

    @Override
    public void disableDepthTest() {
        this.context.setDepthTest(0);
    }

    @Override
    public void disableDepthWrite() {
        Gdx.gl.glDepthMask(false);
    }

    @Override
    public void disableStencilTest() {
        Gdx.gl.glDisable(GL20.GL_STENCIL_TEST);
    }

    @Override
    public void enableBackFaceCulling() {
        this.context.setCullFace(GL20.GL_BACK);
    }

    @Override
    public void enableDepthTest() {
        // With GL_LEQUAL, a fragment at exactly the stored depth still passes.
        this.context.setDepthTest(GL20.GL_LEQUAL);
    }

    @Override
    public void enableDepthWrite() {
        Gdx.gl.glDepthMask(true);
    }

    @Override
    public void enableStencilWrite() {
        Gdx.gl.glEnable(GL20.GL_STENCIL_TEST);
        // Fragments that pass both tests write the reference value from setStencilFunc; failing
        // ones keep the stored value.
        Gdx.gl.glStencilOp(GL20.GL_KEEP, GL20.GL_KEEP, GL20.GL_REPLACE);
        Gdx.gl.glStencilMask(255);
    }

    @Override
    public final void endPass() {
        // Ends the batch before the context, the reverse of the begin order.
        this.baseRenderer.end();
        this.context.end();
    }

    /**
     * data must be a RenderRequest, whose own shader type picks the route.
     */
    public void renderEntity(final SceneObject sceneEntity, final Object data) {
        this.renderWithShader(sceneEntity, ((RenderRequest) data).shaderType, (RenderRequest) data);
    }

    /**
     * The object must be a ModelScene. Its instance's user data is replaced before dispatch so the
     * shader can read the request and the scene state.
     */
    public final void renderWithShader(final SceneObject sceneEntity, final ShaderType shaderType, final RenderRequest renderRequest) {
        if (!(sceneEntity instanceof ModelScene)) {
            throw new TypeMismatchException(SceneRenderer2.class, ModelScene.class);
        }
        ((ModelScene) sceneEntity).instance.userData = new RenderableUserData(renderRequest, this.sceneState);
        final ObjectBinding objectBinding = this.renderers.get(shaderType);
        // The constructor builds the SCENE_SHADER binding from the batch and 3, and the other
        // three from this renderer and 0, 1 or 2; the switch casts value to match.
        final int objectType = objectBinding.index;
        final Object objectData = objectBinding.value;
        final ModelInstance instance = ((ModelScene) sceneEntity).instance;
        // Types 0 to 2 use one of this renderer's shaders; any other type goes straight to the model batch.
        switch (objectType) {
            case 0:
                ((SceneRenderer2) objectData).renderSceneBatch(instance);
                break;
            case 1:
                ((SceneRenderer2) objectData).renderOverlayBatch(instance);
                break;
            case 2:
                ((SceneRenderer2) objectData).renderGradientBatch(instance);
                break;
            default:
                ((SearchSwitchMaps) objectData).render(instance);
                break;
        }
    }

    /**
     * Same routing as renderWithShader but read from shadowRenderers, passing the shadow buffer to
     * every draw.
     */
    public final void renderShadowWithShader(final SceneObject sceneEntity, final ShaderType shaderType, final RenderRequest renderRequest, final InnerArray<ModelInstance> shadowsBuffer) {
        if (!(sceneEntity instanceof ModelScene)) {
            throw new TypeMismatchException(SceneRenderer2.class, ModelScene.class);
        }
        ((ModelScene) sceneEntity).instance.userData = new RenderableUserData(renderRequest, this.sceneState);
        final ValueBinding valueBinding = this.shadowRenderers.get(shaderType);
        final int objectType = valueBinding.index;
        final Object objectData = valueBinding.value;
        final ModelInstance instance = ((ModelScene) sceneEntity).instance;
        switch (objectType) {
            case 0:
                ((SceneRenderer2) objectData).renderSceneBatchShaded(instance, shadowsBuffer);
                break;
            case 1:
                ((SceneRenderer2) objectData).renderOverlayBatchShaded(instance, shadowsBuffer);
                break;
            case 2:
                ((SceneRenderer2) objectData).renderGradientBatchShaded(instance, shadowsBuffer);
                break;
            default:
                ((SearchSwitchMaps) objectData).renderShaded(instance, shadowsBuffer);
                break;
        }
    }

    @Override
    public void setColorMask(final boolean red, final boolean green, final boolean blue, final boolean alpha) {
        Gdx.gl20.glColorMask(red, green, blue, alpha);
    }

    @Override
    public void setStencilFunc(final int ref, final int mask) {
        // The test always passes, so only ref matters here: it is the value written under
        // enableStencilWrite.
        Gdx.gl.glStencilFunc(GL20.GL_ALWAYS, ref, mask);
    }
}
