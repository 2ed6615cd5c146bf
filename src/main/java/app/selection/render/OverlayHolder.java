/*
 * Owns the full-screen overlay used in selection rendering: a RenderRequest for the overlay shader
 * and an entity that holds a screen-sized quad whose model starts hidden. StencilOutlineRenderer
 * draws that entity with the shader in a camera pass using overlayStyle, and
 * SelectionRenderSystem.disposeAll removes the entity and sets overlayEntity to null.
 */
package app.selection.render;

import colors.Color4;

import com.talrerel.toolbox.editiontools.component_manager.ComponentHolder;
import com.talrerel.toolbox.editiontools.component_manager.ComponentRegistry;

import ids.IdAlphabet;

import entities.EntityFactory2;

import game.core.PlatformInfo;

import renderer.ModelInstance2;
import renderer.SceneRenderer;

import app.render2.OrthographicCameraAdapter;

import pipeline.RenderRequest;
import shaders.ShaderType;

import shapes.Edge;

import app.assets5.NamedTask;

import vector.Vector32;

public final class OverlayHolder {

  public static final OrthographicCameraAdapter overlayStyle =
      (OrthographicCameraAdapter) com.bumptech.glide.AppHelpers.createService(OrthographicCameraAdapter.class);
  public static final Color4 overlayColor =
      new Color4(1.0F, 1.0F, 1.0F, 0.5F);
  public static final Color4 selectionColor =
      new Color4(1.0F, 1.0F, 1.0F, 0.5F);
  public final RenderRequest overlayShader;
  public ComponentHolder overlayEntity = null;

  public OverlayHolder() {
    overlayColor.premultiply();
    selectionColor.premultiply();
    this.overlayShader = new RenderRequest(ShaderType.OVERLAY_SHADER);

    // overlayEntity is always null at this point, so the quad is built on every construction.
    if (this.overlayEntity == null) {

      PlatformInfo platformInfo = com.bumptech.glide.AppHelpers.gameApp.d;
      float width = platformInfo.getWidth();
      float height = platformInfo.getHeight();

      // screen-sized quad centered on the origin
      Edge quad = new Edge();

      quad.depthTest = false;
      Vector32[] corners = quad.corners;
      // Corners lie at plus or minus half the width and height with z 0, going round as (+,+),
      // (-,+), (-,-), (+,-); a 1080 by 1920 screen gives corners from (540, 960) to (-540, -960).
      float cornerOffset = width / 2.0F;
      float cornerY = height / 2.0F;
      corners[0] = new Vector32(cornerOffset, cornerY, 0.0F);
      corners[1] = new Vector32(-width / 2.0F, cornerY, 0.0F);
      cornerY = -height / 2.0F;
      corners[2] = new Vector32(-width / 2.0F, cornerY, 0.0F);
      corners[3] = new Vector32(cornerOffset, cornerY, 0.0F);
      NamedTask task = new NamedTask(
          IdAlphabet.idFor("Overlay3D"), quad);
      ComponentHolder holder = ComponentRegistry.createRootContainer(
          new EntityFactory2(task, 1));

      ModelInstance2 model = (ModelInstance2) holder.getComponent(
          SceneRenderer.rendererComponentId);
      // Created hidden, so it is drawn through the explicit renderEntity call in
      // StencilOutlineRenderer.
      model.visible = false;

      this.overlayEntity = holder;
    }

  }
}
