/*
 * Render binding for selection highlighting that owns, per SelectionGroup, a set of selected and a
 * set of unselected GroupStates, plus the OverlayHolder. createComponent gives each container a
 * SelectionGroupComponent, which registers its states in these sets. On start, unless the
 * renderingScreenshot flag is set, it runs each SelectionEffect, writes stencil settings into
 * every state's model shader description, then restores the full color mask with the stencil test
 * off. disposeAll removes the overlay entity, and the many static getters return either
 * shaderFactory, the overlay or a model's handle.
 */
package app.selection.render;

import com.badlogic.gdx.graphics.Camera;

import com.talrerel.toolbox.editiontools.component_manager.Component;
import com.talrerel.toolbox.editiontools.component_manager.ComponentContainer2;
import com.talrerel.toolbox.editiontools.component_manager.ComponentHolder;
import com.talrerel.toolbox.editiontools.component_manager.ComponentId;
import com.talrerel.toolbox.editiontools.component_manager.ComponentRegistry;

import java.util.EnumMap;
import java.util.HashSet;
import java.util.Set;

import scene.SceneObject;
import scope.RegistryScope;

import app.visualization.objects.ComponentFactory2;

import renderer.ModelInstance2;
import renderer.SceneRenderBinding;

import app.render2.SceneRenderer2;

import pipeline.RenderingPipeline;

public final class SelectionRenderSystem extends SceneRenderBinding {

  /**
   * Registered once when the class initializes; the same key comes back from getComponentId and
   * SelectionGroupComponent.getSystemKey.
   */
  public static final int componentKey =
      ComponentRegistry.registerBuilder(new ComponentFactory2(14));
  /**
   * Both maps get an empty HashSet for every group in the constructor, so get(group) is never null
   * for a declared group.
   */
  public final EnumMap<SelectionGroup, Set<GroupState>> selectedGroups;
  public final EnumMap<SelectionGroup, Set<GroupState>> unselectedGroups;
  public final OverlayHolder overlay;

  public SelectionRenderSystem() {
    this.selectedGroups = new EnumMap<>(SelectionGroup.class);
    this.unselectedGroups = new EnumMap<>(SelectionGroup.class);
    int groupCount = SelectionGroup.values().length;
    SelectionGroup group;
    // Building the overlay also creates its quad entity, sized from the platform's width and
    // height at this moment.
    this.overlay = new OverlayHolder();

    for (int index = 0; index < groupCount; ++index) {
      group = SelectionGroup.values()[index];
      this.selectedGroups.put(group, new HashSet<GroupState>());
      this.unselectedGroups.put(group, new HashSet<GroupState>());
    }
  }

  /**
   * Each of these static accessors returns the same field, so any of them gives the identical
   * pipeline object.
   */
  public static RenderingPipeline getTarget(SelectionRenderSystem renderSystem) {
    return renderSystem.shaderFactory;
  }

  public static RenderingPipeline getRenderTarget(SelectionRenderSystem renderSystem) {
    return renderSystem.shaderFactory;
  }

  public static SceneObject getModelHandle(ModelInstance2 instance) {
    return instance.model;
  }

  public static RenderingPipeline targetOf(SelectionRenderSystem renderSystem) {
    return renderSystem.shaderFactory;
  }

  public static RenderingPipeline renderTargetOf(SelectionRenderSystem renderSystem) {
    return renderSystem.shaderFactory;
  }

  public static RenderingPipeline getCameraTarget(SelectionRenderSystem renderSystem) {
    return renderSystem.shaderFactory;
  }

  public static OverlayHolder getOverlay(SelectionRenderSystem renderSystem) {
    return renderSystem.overlay;
  }

  public static RenderingPipeline getOverlayTarget(SelectionRenderSystem renderSystem) {
    return renderSystem.shaderFactory;
  }

  public static RenderingPipeline getDrawTarget(SelectionRenderSystem renderSystem) {
    return renderSystem.shaderFactory;
  }

  public static RenderingPipeline getPassTarget(SelectionRenderSystem renderSystem) {
    return renderSystem.shaderFactory;
  }

  public static SceneObject modelHandleOf(ModelInstance2 instance) {
    return instance.model;
  }

  public static RenderingPipeline getStencilTarget(SelectionRenderSystem renderSystem) {
    return renderSystem.shaderFactory;
  }

  public static RenderingPipeline getBorderTarget(SelectionRenderSystem renderSystem) {
    return renderSystem.shaderFactory;
  }

  public static RenderingPipeline getColorTarget(SelectionRenderSystem renderSystem) {
    return renderSystem.shaderFactory;
  }

  public static SceneObject handleOf(ModelInstance2 instance) {
    return instance.model;
  }

  public static RenderingPipeline getOutputTarget(SelectionRenderSystem renderSystem) {
    return renderSystem.shaderFactory;
  }

  public static RenderingPipeline getScreenTarget(SelectionRenderSystem renderSystem) {
    return renderSystem.shaderFactory;
  }

  public static RenderingPipeline getFrameTarget(SelectionRenderSystem renderSystem) {
    return renderSystem.shaderFactory;
  }

  public static RenderingPipeline getCommandTarget(SelectionRenderSystem renderSystem) {
    return renderSystem.shaderFactory;
  }

  public static RenderingPipeline getClearTarget(SelectionRenderSystem renderSystem) {
    return renderSystem.shaderFactory;
  }

  public static RenderingPipeline getBlendTarget(SelectionRenderSystem renderSystem) {
    return renderSystem.shaderFactory;
  }

  public static RenderingPipeline getMaskTarget(SelectionRenderSystem renderSystem) {
    return renderSystem.shaderFactory;
  }

  @Override
  public final void disposeAll() {
    OverlayHolder holder = this.overlay;
    // Guarded so a second call, or any call after overlayEntity was cleared, does nothing.
    if (holder.overlayEntity != null) {

      ComponentHolder entity = holder.overlayEntity;
      ComponentRegistry.removeAllComponents(entity);
      holder.overlayEntity = null;
    }

  }

  @Override
  public final int getComponentId() {
    return componentKey;
  }

  /**
   * Ignores componentId; every container gets a new SelectionGroupComponent bound to this system.
   */
  @Override
  public Component createComponent(
      ComponentContainer2 container, ComponentId componentId) {
    return new SelectionGroupComponent(this, container);
  }

  @Override
  public final void onStart(RegistryScope camera) {
    // While a screenshot is rendering, the effects and stencil updates are all skipped.
    if (!com.bumptech.glide.AppHelpers.renderingScreenshot) {

      SelectionEffect[] effects = SelectionEffect.values();
      int effectCount = effects.length;

      for (int index = 0; index < effectCount; ++index) {
        SelectionEffect effect = effects[index];
        effect.render(camera, this);
      }

      int groupCount = SelectionGroup.values().length;

      // groups are visited in reverse declaration order
      for (int index = 0; index < groupCount; ++index) {
        SelectionGroup group = SelectionGroup.values()[groupCount - 1 - index];

        // Selected states pass where the group's stencil bit is set; unselected states where it is clear.
        for (GroupState state : this.selectedGroups.get(group)) {
          // For a group whose key is 2, selected states get setStencil(2, 2) and unselected ones
          // setStencil(0, 2). A model has one state per group, so its shader description gets one
          // call per group, the last from the first-declared group.
          state.model.shaderDescription.setStencil(group.getStencilKey(), group.getStencilKey());
        }

        for (GroupState state : this.unselectedGroups.get(group)) {
          state.model.shaderDescription.setStencil(0, group.getStencilKey());
        }
      }

      // Leaves the pipeline with every color channel writable and no stencil test, whatever the
      // effects set.
      SceneRenderer2 target = (SceneRenderer2) this.shaderFactory;
      target.setColorMask(true, true, true, true);
      target.disableStencilTest();
    }
  }

  @Override
  public final void onStop(RegistryScope camera) {
  }
}
