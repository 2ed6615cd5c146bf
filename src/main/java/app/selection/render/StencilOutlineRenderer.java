/*
 * Overlay pass of the selection effects: while renderEnabled is set, it visits the groups in
 * reverse declaration order. For each group with at least one selected state, it sets the overlay
 * shader's stencil from that group's key and draws the hidden overlay quad in a camera pass with
 * depth writes off, then turns depth writes back on.
 */
package app.selection.render;

import cameras.Renderable2;

import colors.Color4;

import com.talrerel.toolbox.editiontools.component_manager.ComponentHolder;

import java.util.Collection;

import scene.SceneObject;

import renderer.ModelInstance2;
import renderer.SceneRenderer;

import app.render2.SceneRenderer2;

import pipeline.RenderingPipeline;
import pipeline.RenderRequest;

public final class StencilOutlineRenderer implements RenderEffect {

  public static final Color4 highlightColor =
      new Color4(1.0F, 1.0F, 1.0F, 0.5F).premultiply();
  /**
   * Defaults to false, and while false render returns without drawing.
   */
  public static boolean renderEnabled;

  @Override
  public final void render(Renderable2 renderable,
      SelectionRenderSystem renderSystem) {

    if (renderEnabled) {


      int groupCount = SelectionGroup.values().length;
      int index = 0;

      while (index < groupCount) {
        SelectionGroup group = SelectionGroup.values()[groupCount - 1 - index];
        ++index;
        // Stores the group in SelectionRenderState before any drawing for it.
        SelectionRenderState.group.a = group;

        Collection<?> selected = (Collection<?>) renderSystem.selectedGroups.get(group);

        // Groups with no selected states are skipped, so the quad is drawn at most once per group
        // on each call.
        if (!selected
            .isEmpty()) {

          SceneRenderer2 cameraTarget = (SceneRenderer2) SelectionRenderSystem.getCameraTarget(renderSystem);
          cameraTarget.setColorMask(true, true, true, true);

          RenderRequest shader = SelectionRenderSystem.getOverlay(
              renderSystem).overlayShader;
          int stencilKey = group.getStencilKey();
          // For a group whose key is 4, the shared overlayShader gets setStencil(4, 0) and then
          // setStencilMask(0, 4).
          shader.setStencil(stencilKey, 0);

          shader = SelectionRenderSystem.getOverlay(renderSystem).overlayShader;
          int reference = 0;
          int mask = group.getStencilKey();
          shader.setStencilMask(reference, mask);

          OverlayHolder overlay = SelectionRenderSystem.getOverlay(renderSystem);
          RenderingPipeline overlayTarget = SelectionRenderSystem.getOverlayTarget(renderSystem);

          if (overlay.overlayEntity != null) {

            SceneRenderer2 renderer = (SceneRenderer2) overlayTarget;
            ComponentHolder entity = overlay.overlayEntity;
            ModelInstance2 model = (ModelInstance2) entity.getComponent(SceneRenderer.rendererComponentId);
            SceneObject handle = model.model;

            RenderRequest overlayShader = overlay.overlayShader;


            renderer.beginCameraPass(OverlayHolder.overlayStyle);
            renderer.disableDepthWrite();
            renderer.setColorMask(true, true, true, true);
            renderer.renderEntity(handle, overlayShader);
            renderer.endPass();

            // Depth writes come back on after the pass, so later draws write depth again.
            renderer.enableDepthWrite();
          }

        }
      }
    }
  }
}
