/*
 * Builds one merged render model from the shadable leaves below its parent, so a selectable shows
 * them as a single object. refreshOverlay walks the parent's composed tree and collects leaves
 * that implement Shadable. It then registers a ModelMerger whose sources are the leaves' renderer
 * models and whose placement is the inverse of this node's transform. The overlay ignores select
 * and deselect, and is kept out of Referencer at creation and on every show.
 */
package app.selection4;

import app.anchor.TransformComponentFactory;
import app.model.ModelMerger;
import app.selection.render.SelectionGroup;
import app.util.InnerArray;
import com.talrerel.osmose.visualization.gdxengine.basics3d.model.BasicObj;
import com.talrerel.osmose.visualization.gdxengine.basics3d.model.ComposedObj;
import com.talrerel.osmose.visualization.gdxengine.basics3d.model.Referencer;
import com.talrerel.osmose.visualization.gdxengine.basics3d.model.Shadable;
import com.talrerel.osmose.visualization.gdxengine.basics3d.model.SimpleObj;
import com.talrerel.toolbox.editiontools.component_manager.ComponentRegistry;
import math.Matrix42;
import scene.SceneObject;
import physics.PhysicMode;
import renderer.ModelInstance2;
import renderer.SceneRenderer;

import java.util.Stack;

/**
 * Merges the {@link Model}s of the shadable objects under its parent so that a
 * {@link Selectable} can be drawn as a single overlay.
 */
public final class SelectionOverlay extends SimpleObj {

  public SelectionOverlay(final BasicObj father) {
    super(father);
    setPhysicMode(PhysicMode.NO_PHYSIC);
    Referencer.unset(this);
  }

  public void refreshOverlay() {
    final ModelMerger selectionMerger = new ModelMerger();
    final ComposedObj parent = (ComposedObj) this.getParent();
    final InnerArray<SimpleObj> simpleChildren = new InnerArray<>();
    // Collects the shadable descendants of the parent.
    final Stack<ComposedObj> parentStack = new Stack<>();
    // Depth-first walk with an explicit stack: composed children are descended into rather than
    // merged, and leaves that are not Shadable are skipped. The cast assumes every Shadable leaf
    // is a SimpleObj.
    parentStack.push(parent);
    while (!parentStack.empty()) {
      final ComposedObj compositionToProcess = parentStack.pop();
      for (final BasicObj child : compositionToProcess.getComposedChildren()) {
        if (child instanceof ComposedObj) {
          parentStack.push((ComposedObj) child);
        } else if (child instanceof Shadable) {
          simpleChildren.add((SimpleObj) child);
        }
      }
    }

    // The merged models are placed with the inverse of this node's transform.
    final Matrix42 transform;
    // Without a transform component the identity matrix is used, so the placement stays identity
    // after inversion.
    if (hasComponent(TransformComponentFactory.typeId)) {
      transform = new Matrix42(this.getMatrix());
    } else {
      transform = new Matrix42();
    }
    ComponentRegistry.removeComponent(this, SceneRenderer.rendererComponentId);
    transform.invert();

    selectionMerger.placement.setValues(transform.values);

    for (final SimpleObj child : simpleChildren) {
      // Don't merge the highlighter geometries with the geometries of the actual model.
      if (!(child instanceof SelectionOverlay)
          && child.hasComponent(SceneRenderer.rendererComponentId)) {
        final SceneObject model =
            ((ModelInstance2) child.getComponent(SceneRenderer.rendererComponentId)).model;
        selectionMerger.sources.add(model);
      }
    }

    ComponentRegistry.addComponents(this, selectionMerger);
  }

  @Override
  public void deselect(final SelectionGroup group) {
    // noop.
  }

  @Override
  public void select(final SelectionGroup group, final String... options) {
    // noop.
  }

  @Override
  public void show() {
    super.show();
    Referencer.unset(this);
  }
}
