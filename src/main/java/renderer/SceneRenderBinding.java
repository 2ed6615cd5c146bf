/*
 * Base for factories tied to the scene renderer. Its constructor looks up the registered
 * SceneRenderer, keeps that renderer's batch renderer and pipeline, and adds itself to the
 * renderer's children. It declares the renderer's id as its only dependency, so the SceneRenderer
 * factory must be registered before a subclass is built.
 */
package renderer;

import pipeline.RenderingPipeline;
import shading.BatchRenderer;
import com.talrerel.toolbox.editiontools.component_manager.ComponentRegistry;
import com.talrerel.toolbox.editiontools.component_manager.ScopedComponentFactory;

public abstract class SceneRenderBinding extends ScopedComponentFactory {
    public static final int[] componentIds = { renderer.SceneRenderer.rendererComponentId };
    public final BatchRenderer environment;
    public final RenderingPipeline shaderFactory;

    public SceneRenderBinding() {
        renderer.SceneRenderer sceneRenderer = (renderer.SceneRenderer)ComponentRegistry.findFactoryById(renderer.SceneRenderer.rendererComponentId);
        this.environment = renderer.SceneRenderer.getShaders(sceneRenderer);
        this.shaderFactory = renderer.SceneRenderer.getScene(sceneRenderer);
        // Registers this factory as a child of the scene renderer
        sceneRenderer.children.add(this);
    }

    @Override
    public int[] getDependencies() {
        return componentIds;
    }
}
