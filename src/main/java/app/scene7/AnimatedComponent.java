/*
 * Base for scene components that show a group of size labels and fade them while the 3D view
 * animates. The constructor registers an outline render component, builds the label group from the
 * style, and adds two AnimationCallback listeners to the animator's static begin and end events.
 * The begin event tweens the labels to 0 and the end event tweens them back to 1. Subclasses
 * supply bounds, display elements and room handling. setSize writes formatted axis values into the
 * labels, and clear must be called to unregister the listeners and remove the label model.
 */
package app.scene7;

import androidx.media3.common.f_2;

import collision2.OrientedBox;

import com.talrerel.osmose.visualization.gdxengine.basics3d.model.ComposedObj;
import com.talrerel.osmose.visualization.gdxengine.basics3d.model.manip.animator.InnerAnimator;
import com.talrerel.toolbox.editiontools.component_manager.Component;
import com.talrerel.toolbox.editiontools.component_manager.ComponentHolder;
import com.talrerel.toolbox.editiontools.component_manager.ComponentId;
import com.talrerel.toolbox.editiontools.component_manager.ComponentRegistry;

import app.util.InnerArray;

import app.editor.components.EditionRenderComponent;

import java.util.Map;

import app.labels.LabelGroup;

import vector.Vector32;

import cameras.Renderable2;

import app.render4.OutlineRenderSystem;
import app.render4.TextStyle;

import renderer.SceneRenderer;

import app.scene4.AccessorizedObj;
import app.scene4.SubComponentObj;

import tween.TweenComponent;

public abstract class AnimatedComponent extends ComponentHolder {

  public final AnimationCallback onBeginListener;
  public final AnimationCallback onEndListener;
  public final LabelGroup sceneModel;

  public AnimatedComponent(TextStyle colorSpec) {
    super(null);
    ComponentRegistry.addComponents(this, new ComponentId(OutlineRenderSystem.renderTypeId));

    // The style's variant selects which label group is built
    switch (((f_2) colorSpec.shadow).a) {
      case 22:
        sceneModel = TextStyle.toLightLabel(colorSpec);
        break;
      case 23:
        sceneModel = TextStyle.toGrayLabel(colorSpec);
        break;
      default:
        sceneModel = TextStyle.toPlainLabel(colorSpec);
        break;
    }

    // Index 0 makes the callback run handleBeginAnimation; index 1 makes it run
    // handleEndAnimation.
    this.onBeginListener = new AnimationCallback(this, 0);
    this.onEndListener = new AnimationCallback(this, 1);

    // These lists are static on InnerAnimator, so they keep this component reachable and keep
    // firing on it until clear removes both listeners.
    InnerAnimator.onBeginAnimation.add(onBeginListener);
    InnerAnimator.onEndAnimation.add(onEndListener);
  }

  public static void handleEndAnimation(AnimatedComponent component) {
    component.fadeIn();
  }

  public static void handleBeginAnimation(AnimatedComponent component) {
    component.fadeOut();
  }

  /**
   * The result is cut, not rounded, to one digit: 1.29 gives val 1290, the string "1.29", then
   * "1.2". Likewise 2.0 gives "2.0" and -0.75 gives "-0.7".
   */
  public static String formatOneDecimal(float f) {
    // Round to three decimals, then keep a single digit after the point
    float val = f * 1000;
    float fraction = Math.round(val);

    String value = Float.toString((fraction + 0.5f > val ? fraction : fraction + 1) / 1000);

    int pointIndex = value.indexOf('.');
    if (pointIndex != -1) value = value.substring(0, pointIndex + 2);

    return value;
  }

  private void fadeOut() {
    // Tweens the whole label group to the single target 0 over 0.2; fadeIn uses the same duration
    // with target 1.
    float[] elements = new float[] {0};
    TweenComponent.startTween(this.sceneModel, 0.2f, elements);
  }

  private void fadeIn() {
    float[] elements = new float[] {1};
    TweenComponent.startTween(this.sceneModel, 0.2f, elements);
  }

  public abstract void setMaterial(SubComponentObj instance);

  public abstract void setProperties(Map props);

  /**
   * Each axis goes through formatOneDecimal, so a size of (1240, 850.55, 60) becomes "1240.0",
   * "850.5" and "60.0", and the symbol is passed on unchanged.
   */
  public final void setSize(Vector32 size, String symbol) {
    String x = formatOneDecimal(size.x);
    String y = formatOneDecimal(size.y);
    String z = formatOneDecimal(size.z);
    this.sceneModel.setLabels(x, y, z, symbol);
  }

  public abstract void setRoom(AccessorizedObj room);

  @Override
  public final void addNewComponent(Component component) {
    super.addNewComponent(component);

    // Only renderer and edition render components are initialised when they arrive; other
    // components are just added.
    if (component.getTypeId() == SceneRenderer.rendererComponentId
        || component.getTypeId() == EditionRenderComponent.typeId) {
      component.initialize();
    }
  }

  public void clear() {
    // Undoes the constructor: it removes the renderer, the label model if present, and both
    // animator listeners. DimensionComponent calls this before its own cleanup.
    ComponentRegistry.removeComponent(this, SceneRenderer.rendererComponentId);

    ComposedObj model = this.sceneModel;
    if (model != null) {
      model.remove();
    }

    InnerAnimator.onBeginAnimation.listeners.remove(onBeginListener);
    InnerAnimator.onEndAnimation.listeners.remove(onEndListener);
  }

  public abstract OrientedBox getBounds();

  public abstract InnerArray createDisplay(Renderable2 cache);

  public abstract AccessorizedObj getRoom();

  public void update(Renderable2 cache) {
    // Lays out the labels for the given render cache; DimensionComponent calls this once in its
    // constructor, after its bounds are stored.
    this.sceneModel.layoutLabels(cache, this);
  }
}
