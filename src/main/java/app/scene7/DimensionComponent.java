/*
 * Builds a size overlay for the whole scene from three parts: a box enclosing the intersection
 * bounds of every object that is not a room, a translucent SpotObj drawn on the floor or on a
 * wall, and labels giving the box's size in the scene's unit. All the work happens in the
 * constructor, in a fixed order: the box is accumulated, stretched down to the floor and stored,
 * the labels are laid out, the display elements are built and registered, and the spot is placed.
 * Besides the base cleanup, clear releases the atlas loaded here and removes the spot; the room,
 * property and material setters do nothing.
 */
package app.scene7;

import entities.EntityFactory2;

import collision2.OrientedBox;

import colors.Color4;

import com.talrerel.osmose.visualization.gdxengine.basics3d.model.BasicObj;
import com.talrerel.osmose.visualization.gdxengine.interfaces.Model3D;
import com.talrerel.toolbox.editiontools.component_manager.ComponentRegistry;

import app.util.InnerArray;

import decor.TextDecor;

import app.assets5.NamedTask;

import intersection.Edge;
import app.intersection.IntersectionComponent;
import app.intersection.IntersectionFactory;

import java.util.Iterator;
import java.util.Map;

import vector.Vector32;

import cameras.Renderable2;

import query.FurnitureQuery;

import app.render4.TextStyle;

import renderer.ModelInstance2;
import renderer.SceneRenderer;

import app.scene4.AccessorizedObj;
import app.scene4.SpotObj;
import app.scene4.SubComponentObj;

import app.scene2.SceneObjectIterator;
import app.scene2.SceneObjects;

import app.scene3.EditorSession;

import textures.Atlas;

import math.Matrix42;

import app.tool.component.AbstractComponentTool;
import app.tool.component.MeasureUnit;

import app.editor.dimensions.DimensionsFactory;

public final class DimensionComponent extends AnimatedComponent {
  public final SpotObj dimension;
  public final OrientedBox bounds;
  public final TextDecor renderer;

  public DimensionComponent(TextStyle colorSpec, Renderable2 cache) {
    super(colorSpec);
    SceneObjects scene =
        (SceneObjects) ComponentRegistry.findFactoryById(SceneObjects.COMPONENT_TYPE);
    OrientedBox result = new OrientedBox();
    Matrix42 transform = new Matrix42();

    // Union of the intersection boxes of every object that is not a room
    Iterator iterator = scene.iterator();
    // Rooms are skipped, and only parts that carry an IntersectionComponent contribute a box.
    while (((SceneObjectIterator) iterator).hasNext()) {
      AccessorizedObj obj = (AccessorizedObj) iterator.next();
      if (obj.isARoom()) {
        continue;
      }
      Iterator objects = obj.filter(o -> hasIntersection((BasicObj) o)).iterator();
      while (objects.hasNext()) {
        BasicObj basic = (BasicObj) objects.next();
        OrientedBox box =
            ((IntersectionComponent) basic.getComponent(IntersectionFactory.TYPE)).worldBounds;
        // When both the part's box and the running result are degenerate, only the result's centre
        // moves to the part's centre; otherwise invalid part boxes are skipped and valid ones grow
        // the result.
        if (box != null) {
          if (!box.isDegenerate() || !result.isDegenerate()) {
            if (!box.isValid()) {
              continue;
            }

            // On the first valid box, result starts as a zero-size box with a fresh Matrix42
            // transform at that box's centre, and then grows to cover all 8 of its corners.
            if (!result.isValid()) {
              result.setAxisAligned(new Vector32(0.0f, 0.0f, 0.0f), new Vector32(0.0f, 0.0f, 0.0f));
              result.setTransform(transform);
              result.setTranslation(box.getCenter());
            }

            Vector32[] cornersOfBox = box.getCorners();
            for (int i = 0; i < 8; i += 1) {
              result.expand(cornersOfBox[i]);
            }
          } else {
            Vector32 vector = box.getCenter();
            result.center.set(vector);
            result.updateMatrix();
          }
        }
      }
    }

    OrientedBox copy = new OrientedBox(result);

    // If the union sits above y = 0 it is stretched down to the floor: a min of (100, 300, 50)
    // adds the point (100, 0, 50), so the box then starts at y = 0.
    Vector32 min = copy.getMin();
    if (min.y > 0.0f) {
      copy.expand(new Vector32(min.x, 0.0f, min.z));
    }

    this.bounds = copy;

    this.renderer = colorSpec.colorSpec;

    this.update(cache);

    // The display elements are built from the floor-extended bounds, before the wall case below
    // expands them further.
    InnerArray display = this.renderer.buildElements(this.bounds, cache);

    Vector32 center = this.bounds.getCenter();
    Vector32 dim = this.bounds.getExtents();

    Atlas texture = (Atlas) EditorSession.getLayout().loadAsset(Edge.ATLAS);

    // Any wall-oriented object switches the spot to a wall plane. The box is first stretched to a
    // point at floor height under its centre; the spot then sits at the new centre, offset by
    // -dim.z/2 along z, and spans dim.x by dim.y.
    if (FurnitureQuery.findFirst(o -> isWallObject((AccessorizedObj) o), scene) != null) {
      Vector32 boxCenter = this.bounds.getCenter();
      boxCenter.multiply(1.0f, 0.0f, 1.0f);

      this.bounds.expand(boxCenter);

      center.set(this.bounds.getCenter());

      Vector32 position = new Vector32(center);
      position.add(0.0f, 0.0f, -dim.z / 2.0f);

      this.dimension =
          new SpotObj(
              null,
              Vector32.WALL_DIRECTION,
              position,
              dim.x,
              dim.y,
              new Color4(1.0f, 1.0f, 1.0f, 0.7f),
              texture,
              "Wall Dimension");
    } else {
      // Otherwise the spot sits at the centre moved down by half of dim.y and spans dim.x by
      // dim.z.
      Vector32 position = new Vector32(center);
      position.add(0.0f, -dim.y / 2, 0.0f);

      this.dimension =
          new SpotObj(
              null,
              Vector32.FLOOR_DIRECTION,
              position,
              dim.x,
              dim.z,
              new Color4(1.0f, 1.0f, 1.0f, 0.7f),
              texture,
              "Floor Dimension");
    }

    // Registers the display built above under the name SceneDimensionDisplay; the render component
    // is then read to set its line width from the style's scale.
    ComponentRegistry.addComponents(
        this, new EntityFactory2(new NamedTask(display, "SceneDimensionDisplay"), 1));

    ((ModelInstance2) this.getComponent(SceneRenderer.rendererComponentId))
        .shaderDescription.lineWidth = colorSpec.scale;

    // Labels are set only when the scene has objects, and the unit comes from the first object's
    // dimensions tool. With the rounding, 1234 becomes 1230 and 1235 becomes 1240, which a factor
    // of 0.1 would show as "124.0".
    if (scene.hasObjects()) {
      // Round the extents to tens of millimetres before converting to the display unit
      dim.setComponents(Math.round(dim.x / 10f) * 10f, Math.round(dim.y / 10f) * 10f,
          Math.round(dim.z / 10f) * 10f);

      MeasureUnit spec =
          ((AbstractComponentTool) scene.getFirstObject().model.getComponent(DimensionsFactory.TYPE_ID))
              .snapshot.unit;

      Vector32 size = new Vector32(dim);

      size.scale(spec.conversionFromMm);

      setSize(size, spec.symbol);
    }
  }

  /**
   * Used as lambdas in the constructor: isWallObject chooses the wall case, and hasIntersection
   * selects the parts that contribute.
   */
  public static boolean isWallObject(AccessorizedObj obj) {
    return isWallOriented(obj);
  }

  public static boolean hasIntersection(BasicObj obj) {
    return hasIntersectionComponent(obj);
  }

  private static boolean hasIntersectionComponent(BasicObj obj) {
    return obj.hasComponent(IntersectionFactory.TYPE);
  }

  private static boolean isWallOriented(AccessorizedObj obj) {
    return obj.getOrientation() == Model3D.Orientation.wall;
  }

  @Override
  public final void clear() {
    super.clear();
    // Releases the atlas loaded in the constructor, then removes the spot that uses it.
    EditorSession.getLayout().unloadAsset(Edge.ATLAS);
    this.dimension.remove();
  }

  @Override
  public final OrientedBox getBounds() {
    return this.bounds;
  }

  @Override
  public final InnerArray createDisplay(Renderable2 cache) {
    // Rebuilds the elements from the stored bounds, which include any wall expansion made in the
    // constructor.
    return this.renderer.buildElements(this.bounds, cache);
  }

  @Override
  public final AccessorizedObj getRoom() {
    // This component is not tied to a room and always returns null.
    return null;
  }

  @Override
  public final void setRoom(AccessorizedObj room) {
    // no-op
  }

  @Override
  public final void setProperties(Map props) {
    // no-op
  }

  @Override
  public final void setMaterial(SubComponentObj instance) {
    // no-op
  }
}
