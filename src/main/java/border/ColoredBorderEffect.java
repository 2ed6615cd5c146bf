/*
 * Draws the selection border, one group at a time. Each group with entries gets its own camera
 * pass. The pass writes colour, tests depth without writing it, and culls back faces, with the
 * normal offset turned on. Every entry is drawn with the selection shader and a stencil test on
 * its group's key. The shared render state tells the shader the current group and whether to
 * offset along normals.
 */
package border;

import app.render2.SceneRenderer2;
import app.selection.render.GroupState;
import app.selection.render.RenderEffect;
import app.selection.render.SelectionGroup;
import app.selection.render.SelectionRenderState;
import app.selection.render.SelectionRenderSystem;

import cameras.Renderable2;

import java.util.Collection;
import java.util.Iterator;

import pipeline.RenderingPipeline;

import renderer.ModelInstance2;

import shaders.ShaderType;

/**
 * The coloured border of the selection: the selected models of each group are drawn again, pushed
 * out along their normals, only where the stencil pass left that group's bit clear.
 */
public final class ColoredBorderEffect implements RenderEffect {

  @Override
  public final void render(Renderable2 renderable, SelectionRenderSystem selectionSystem) {
    // The group count comes from the enum, so a new group is covered without changing the loop.
    int groupCount = SelectionGroup.values().length;
    RenderingPipeline renderer = SelectionRenderSystem.getBorderTarget(selectionSystem);

    // Groups are drawn in reverse declaration order, as in the stencil pass.
    for (int index = 0; index < groupCount; ++index) {
      // The index runs backwards: with three groups the order is the third, the second, then the
      // first.
      SelectionGroup group = SelectionGroup.values()[groupCount - 1 - index];
      // The current group is published through the shared state before any of its entries is
      // drawn.
      SelectionRenderState.group.a = group;
      Collection entries = (Collection) selectionSystem.selectedGroups.get(group);
      // A group with no entries skips the whole pass, including its begin and end calls.
      if (!entries.isEmpty()) {
        SceneRenderer2 sceneRenderer = (SceneRenderer2) renderer;
        sceneRenderer.beginCameraPass(renderable);
        sceneRenderer.setColorMask(true, true, true, true);
        sceneRenderer.enableDepthTest();
        // Depth is tested but not written, so the border is hidden behind nearer geometry yet does
        // not block later draws.
        sceneRenderer.disableDepthWrite();
        sceneRenderer.enableBackFaceCulling();
        // The normal offset is on only between this begin and end pass, and it is turned off after
        // endPass.
        SelectionRenderState.useNormalOffset.a = true;
        Iterator iterator = entries.iterator();

        while (iterator.hasNext()) {
          GroupState entry = (GroupState) iterator.next();
          // Passes where the group's bit is clear: outside the model's own silhouette.
          entry.model.shaderDescription.setStencil(0, group.getStencilKey());
          ModelInstance2 instance = entry.model;
          // Each entry's names are passed along, so only those parts of the model are drawn.
          sceneRenderer.renderShadowWithShader(SelectionRenderSystem.modelHandleOf(instance), ShaderType.SELECTION_SHADER, instance.shaderDescription, entry.names);
        }

        sceneRenderer.endPass();
        // The flag is reset so that later passes draw models without the offset.
        SelectionRenderState.useNormalOffset.a = false;
      }
    }
  }
}
