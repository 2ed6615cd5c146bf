/*
 * Component factory that creates a ModelInstance2 for each model component and draws them. The
 * constructor gets the pipeline and batch services, creates the shared reflection map if it is
 * missing, and registers update steps that clear buffers at the start of an update and advance
 * animations during it. It then loads the garage studio environment. onDispatch draws the visible
 * instances in a depth- and stencil-enabled pass, plus an alpha-only selection pass while a
 * screenshot is being rendered, and disposeAll releases the passes, batches and reflection
 * texture.
 */
package renderer;

import app.anchor.TransformComponent;
import app.anchor.TransformComponentFactory;
import app.animation2.ModelScene;
import app.assets2.AssetCache;
import app.assets5.PayloadTask;
import scope.RegistryScope;
import colors.Color4;
import colors.Colors;
import app.drawing.DrawContextRegistry;
import app.environment.Animation2;
import app.shader2.BaseShader;
import app.asset.error.AssetLoadException;
import app.render.shaders.VideoFrameShader;
import app.render.shaders.RgbaFrameShader;
import app.render.shaders.YuvFrameShader;
import app.render2.SceneRenderer2;
import app.selection.render.SelectionFlags;
import pipeline.RenderRequest;
import pipeline.RenderingPipeline;
import shading.BatchRenderer;
import shaders.ShaderType;
import lifecycle.EngineEvent;
import app.util.InnerArray;
import app.visualization.objects.ComponentFactory2;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.graphics.g3d.utils.AnimationController;
import com.talrerel.toolbox.editiontools.component_manager.Component;
import com.talrerel.toolbox.editiontools.component_manager.ComponentContainer2;
import com.talrerel.toolbox.editiontools.component_manager.ComponentCreationException;
import com.talrerel.toolbox.editiontools.component_manager.ComponentId;
import com.talrerel.toolbox.editiontools.component_manager.ComponentRegistry;
import com.talrerel.toolbox.editiontools.component_manager.ParentComponentFactory;
import material.ExtendedTextureAttribute;
import math.Matrix42;

public final class SceneRenderer extends ParentComponentFactory {
    /**
     * Colour passed to clearBuffers at the start of each update.
     */
    public static final Color4 defaultRenderConfig;
    public static final PayloadTask garageStudioEnv;
    /**
     * Assigned once in the static initializer by registering a ComponentFactory2; ModelInstance2
     * and SceneRenderBinding report or depend on this id.
     */
    public static final int rendererComponentId;
    /** The same id, as the selection overlay reads it. */
    public static final int componentId;
    /**
     * One shared request used for every instance in the selection pass, so no instance's own
     * shaderDescription is changed there.
     */
    public static final RenderRequest selectionShader;
    /**
     * Dependency ids: the transform factory and the draw-context registry.
     */
    public static final int[] componentIds;
    public static byte setupPhase;
    public final RenderingPipeline scene;
    public final BatchRenderer shaders;
    public final Animation2 environment;

    /**
     * The DrawContextRegistry factory must already be registered. A failed environment load is
     * rethrown as RendererSetupException.
     */
    public SceneRenderer() {
        RenderingPipeline sceneFactory = (RenderingPipeline)com.bumptech.glide.AppHelpers.createService(RenderingPipeline.class);
        this.scene = sceneFactory;
        BatchRenderer shaderEnvironment = (BatchRenderer)com.bumptech.glide.AppHelpers.createService(BatchRenderer.class);
        this.shaders = shaderEnvironment;
        DrawContextRegistry sceneRegistry = (DrawContextRegistry)ComponentRegistry.findFactoryById(DrawContextRegistry.typeId);
        AssetCache sceneAssets = sceneRegistry.localAssets;
        ((SceneRenderer2)sceneFactory).getClass();
        // The reflection map is static and shared: it is created only when absent, and disposeAll
        // disposes it and sets it to null, so the next renderer built creates it again.
        if (BaseShader.reflectionMap == null) {
            BaseShader.reflectionMap = new ExtendedTextureAttribute(TextureAttribute.Reflection, new Texture(Gdx.files.internal("3d/textures/defaultReflection.jpg")));
        }

        shaderEnvironment.getClass();
        // UpdateStep runs applyDefaultConfig for phase 0 and tickAnimations for any other phase.
        EngineEvent.BEGIN_UPDATE.register(new UpdateStep(this, 0));
        EngineEvent.UPDATE.register(new UpdateStep(this, 1));

        try {
            // Loaded through the local asset cache of the draw-context registry.
            this.environment = (Animation2)sceneAssets.loadAsset(garageStudioEnv);
        } catch (AssetLoadException e) {
            throw new RendererSetupException(e);
        }
    }

    private void applyDefaultConfig() {
        ((SceneRenderer2)this.scene).clearBuffers(defaultRenderConfig);
    }

    /**
     * Every created component must be a ModelInstance2 whose model is a ModelScene. Null
     * controllers are skipped, and all instances advance by the same frame delta whether visible
     * or not.
     */
    private void tickAnimations() {
        InnerArray components = this.createdComponents;
        components.getClass();

        for (int index = 0; index < components.size; ++index) {
           AnimationController controller = ((ModelScene)((ModelInstance2)components.elements[index]).model).animator.animationController;
           if (controller != null) {
              controller.update(Gdx.graphics.getDeltaTime());
           }
        }

    }

    /**
     * These static accessors give UpdateStep and SceneRenderBinding access to private methods and
     * fields.
     */
    public static void tickAnimationsOf(SceneRenderer renderer) {
        renderer.tickAnimations();
    }

    public static void applyDefaultConfigOf(SceneRenderer renderer) {
        renderer.applyDefaultConfig();
    }

    public static BatchRenderer getShaders(SceneRenderer renderer) {
        return renderer.shaders;
    }

    public static RenderingPipeline getScene(SceneRenderer renderer) {
        return renderer.scene;
    }

    /**
     * Runs the superclass disposal first, then the fixed passes and batches. The colour, depth and
     * texture passes are disposed only when they are non-null.
     */
    @Override
    public final void disposeAll() {
      super.disposeAll();
      app.render2.SceneRenderer shaderEnvironment = (app.render2.SceneRenderer)this.shaders;
      shaderEnvironment.modelBatch.dispose();
      shaderEnvironment.modelPass.dispose();
      shaderEnvironment.backgroundPass.dispose();
      shaderEnvironment.pointCloudPass.dispose();
      shaderEnvironment.spritePass.dispose();
      VideoFrameShader colorPass = shaderEnvironment.colorPass;
      if (colorPass != null) {
         colorPass.dispose();
      }

      YuvFrameShader depthPass = shaderEnvironment.depthPass;
      if (depthPass != null) {
         depthPass.dispose();
      }

      RgbaFrameShader texturePass = shaderEnvironment.texturePass;
      if (texturePass != null) {
         texturePass.dispose();
      }

      SceneRenderer2 sceneRenderer = (SceneRenderer2)this.scene;
      sceneRenderer.baseRenderer.dispose();
      sceneRenderer.sceneBatch.dispose();
      sceneRenderer.gradientBatch.dispose();
      TextureAttribute reflection = BaseShader.reflectionMap;
      if (reflection != null) {
         reflection.textureDescription.texture.dispose();
         BaseShader.reflectionMap = null;
      }

    }

    @Override
    public final int[] getDependencies() {
        return componentIds;
    }

    @Override
    public final int getComponentId() {
        return rendererComponentId;
    }

    @Override
    public Component createComponent(ComponentContainer2 container, ComponentId id) {
        ModelComponentId modelId = (ModelComponentId)id;

        try {
            ModelInstance2 instance = new ModelInstance2(container, modelId.assetRequestFor(container));
            TransformComponent transform = (TransformComponent)container.getComponent(TransformComponentFactory.typeId);
            if (transform != null) {
                transform.addListener(instance);
                Matrix42 worldTransform = transform.worldTransform;
                instance.model.setTransform(worldTransform);
            }

            return instance;
        } catch (AssetLoadException e) {
            throw new ComponentCreationException(SceneRenderer.class, ModelInstance2.class, e);
        }
    }

    @Override
    public final void onDispatch(RegistryScope camera, boolean enabled) {
        if (enabled) {
            SceneRenderer2 sceneRenderer = (SceneRenderer2)this.scene;
            sceneRenderer.beginPass(camera, this.environment);
            sceneRenderer.enableDepthTest();
            sceneRenderer.enableBackFaceCulling();
            sceneRenderer.enableStencilWrite();

            InnerArray components = this.createdComponents;
            components.getClass();
            RenderRequest description;
            for (int index = 0; index < components.size; ++index) {
                ModelInstance2 instance = (ModelInstance2)components.elements[index];
                // Hidden instances are not drawn here, though tickAnimations still advances them.
                if (instance.visible) {
                    description = instance.shaderDescription;
                    sceneRenderer.renderEntity(instance.model, description);
                }
            }

            sceneRenderer.endPass();
            sceneRenderer.disableDepthTest();
            sceneRenderer.disableCullFace();
            sceneRenderer.disableStencilTest();
            // Runs only when the screenshot flag is set.
            if (com.bumptech.glide.AppHelpers.renderingScreenshot) {
                // Selection pass: scene-shaded models are drawn again with the selection shader, writing alpha only
                sceneRenderer.beginCameraPass(camera);
                // Only the alpha channel is written during this pass, and all four channels are
                // re-enabled after it.
                sceneRenderer.setColorMask(false, false, false, true);
                sceneRenderer.enableBackFaceCulling();
                sceneRenderer.enableStencilWrite();
                // Outline and highlight are switched off for the pass; highlight is set back to
                // TRUE once the pass ends.
                SelectionFlags.outline.value = Boolean.FALSE;
                SelectionFlags.highlight.value = Boolean.FALSE;

                for (int index = 0; index < components.size; ++index) {
                    ModelInstance2 instance = (ModelInstance2)components.elements[index];
                    // Only visible instances whose request uses the scene shader are drawn again.
                    if (instance.visible && instance.shaderDescription.shaderType == ShaderType.SCENE_SHADER) {
                        description = selectionShader;
                        sceneRenderer.renderEntity(instance.model, description);
                    }
                }

                sceneRenderer.endPass();
                SelectionFlags.highlight.value = Boolean.TRUE;
                sceneRenderer.setColorMask(true, true, true, true);
                sceneRenderer.disableStencilTest();
            }

        }
    }

    static {
        // rendererComponentId must be assigned before componentId copies it, so the order of these
        // assignments matters.
        defaultRenderConfig = Colors.defaultPalette.defaultColor();
        garageStudioEnv = new PayloadTask("3d/textures/filteredTexture/garage-studio-env.env", null, null, Animation2.class, true);
        rendererComponentId = ComponentRegistry.registerBuilder(new ComponentFactory2(9));
        componentId = rendererComponentId;
        selectionShader = new RenderRequest(ShaderType.SELECTION_SHADER);
        int[] dependencyIds = new int[]{TransformComponentFactory.typeId, DrawContextRegistry.typeId};
        componentIds = dependencyIds;
        setupPhase = 1;
    }
}
