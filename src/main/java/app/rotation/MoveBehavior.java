/*
 * Drags the current selection across the scene from a one-finger pan. The constructor subscribes
 * to the pan event bus and unregister unsubscribes, so the two calls must be paired.
 * handleRotation turns the pan delta into a world offset chosen by the selection's orientation and
 * scales it by camera distance. It passes the offset to moveAll, which moves each object through
 * moveObject and then calls resetChain.
 */
package app.rotation;

import app.pellerix.Direction;
import app.pellerix.PelleRixController;
import app.input.gesture.GestureEvent;
import app.input.gesture.MultiTouchPanGesture;
import app.loader.MultiTaskAdapter;
import app.render2.CameraAdapter;
import app.scene2.SceneSettings;
import app.scene4.AccessorizedObj;
import app.util.InnerArray;
import query.BodyPredicate;
import com.talrerel.osmose.visualization.gdxengine.basics3d.model.BasicObj;
import com.talrerel.osmose.visualization.gdxengine.basics3d.model.PhysicBody;
import com.talrerel.osmose.visualization.gdxengine.basics3d.model.Referencer;
import geometry.Point2D;
import physics.PhysicMode;
import quaternion.Quaternion2;
import viewer.SceneCamera;
import scene.selection.SelectionController;
import scene.selection.SelectionSet;
import vector.Vector32;

public final class MoveBehavior extends BaseBehavior {

  public MoveBehavior(SelectionController controller, SceneCamera world, PelleRixController floorAdapter) {
    super(controller, world, Direction.MOVE, floorAdapter);
    MultiTouchPanGesture.eventBus.addListener(this);
  }

  /**
   * A body counts as clear only when it is neither the moved object nor one of the selected
   * objects.
   */
  public static boolean isPathClear(BasicObj basicObj, InnerArray selection, PhysicBody body) {
    return isBodyClear(basicObj, selection, body);
  }

  private static boolean isBodyClear(BasicObj basicObj, InnerArray selection, PhysicBody body) {
    return body != basicObj && !selection.contains(body);
  }

  @Override
  public final void unregister() {
    MultiTouchPanGesture.eventBus.removeListener(this);
  }

  @Override
  public boolean canHandle(GestureEvent gesture) {
    MultiTouchPanGesture pan = (MultiTouchPanGesture) gesture;
    // The cast throws for any gesture that is not a pan. The floor-panel/UP test is the exact
    // negation of UpBehavior's, so the two behaviours never both accept the same gesture.
    return super.canHandle(pan)
        && !(state.floorPanel.getVisibility() && state.isModeEnabled(Direction.UP))
        && pan.getPointerCount() == 1;
  }

  @Override
  public void handleRotation(GestureEvent gesture) {
    MultiTouchPanGesture pan = (MultiTouchPanGesture) gesture;
    SelectionController selectionController = world;
    if (selectionController.selection.objects.isEmpty()) {
      return;
    }

    Point2D delta = pan.center;
    SelectionSet selection = selectionController.selection;
    CameraAdapter camera = (CameraAdapter) this.camera;

    // horizontal viewing direction of the camera
    Vector32 direction = new Vector32(camera.getDirection());
    // Zeroing Y and renormalizing keeps only the camera's heading on the ground plane, so tilting
    // the camera up or down does not change the floor offset.
    direction.y = 0.0f;
    direction.normalize();

    Vector32 offset;
    switch (selection.orientation) {
      case floor: {
        Quaternion2 orientation = new Quaternion2();
        Vector32 backward = new Vector32(Vector32.Z);
        backward.scale(-1.0f);
        // Floor objects move in the XZ plane: pan x and y become X and Z, then are rotated by a
        // quaternion set from -Z and the camera heading.
        orientation.setFromCross(backward, direction);
        offset = new Vector32(delta.x, 0.0f, delta.y);
        offset.rotate(orientation);
        break;
      }
      case wall: {
        Vector32 dir = new Vector32(direction);
        dir.normalize();

        Vector32 unitZ = new Vector32(Vector32.Z);
        if (dir.dot(unitZ) >= 0.0f) {
          // This also rewrites pan.center, because delta is that same object. It happens when the
          // heading has a non-negative Z component, and the wall offset then moves in XY with pan
          // y inverted.
          delta.x *= -1.0f;
        }
        offset = new Vector32(delta.x, -delta.y, 0.0f);
        break;
      }
      case floor_and_wall: {
        Vector32 dir = new Vector32(direction);
        dir.normalize();

        Vector32 unitZ = new Vector32(Vector32.Z);
        if (dir.dot(unitZ) >= 0.0f) {
          delta.x *= -1.0f;
        }
        offset = new Vector32(delta.x, 0.0f, 0.0f); // X
        break;
      }
      default:
        offset = new Vector32(0.0f, 0.0f, 0.0f);
        break;
    }

    Vector32 local = new Vector32(0.0f, 0.0f, 0.0f);
    selectionController.applyBoundsTo(local);
    // The scale is the distance from the point filled by applyBoundsTo to the camera, divided by
    // 1500. At 3000 units a delta of 1 moves 2 units; at 750 units it moves 0.5.
    offset.scale(local.distance(camera.getPosition()) / 1500.0f);

    moveAll(selection.objects, offset, true);
  }

  public final void moveObject(BasicObj obj, Vector32 transform, boolean translateBody) {
    if (obj == null) {
      return;
    }
    InnerArray selection = world.selection.objects;
    MultiTaskAdapter predicate =
        new MultiTaskAdapter(obj, selection, 8);
    BodyPredicate bodyPredicate =
        new BodyPredicate(predicate, Referencer.getInstance().getBodyList());

    // When translateBody is false or the object has no physics, transform is passed straight to
    // setPosition; otherwise the body is translated using the predicate over the global body list.
    if (!translateBody || obj.getPhysicMode() == PhysicMode.NO_PHYSIC) {
      obj.setPosition(transform.x, transform.y, transform.z, true);
    } else {
      obj.translateBodyPosition(transform, bodyPredicate);
    }

    // Magnetism runs only while the grid is shown; otherwise alignBehind still runs when alignment
    // is on, but receives null.
    PhysicBody magnetism = SceneSettings.showGrid ? obj.applyMagnetism(bodyPredicate, transform) : null;
    if (SceneSettings.alignmentEnabled) {
      obj.alignBehind(magnetism, bodyPredicate);
    }
  }

  public final void moveAll(Iterable objects, Vector32 transform, boolean translateBody) {
    // These vectors are reused for each object: objPosition holds the position before the move and
    // lastPosition that position plus transform, and both go to resetChain with the object's
    // index.
    Vector32 lastPosition = new Vector32(0.0f, 0.0f, 0.0f);
    Vector32 objPosition = new Vector32(0.0f, 0.0f, 0.0f);

    int index = 0;
    for (AccessorizedObj obj : (Iterable<AccessorizedObj>) objects) {
      objPosition.set(obj.getPosition());
      lastPosition.set(objPosition.x, objPosition.y, objPosition.z);
      lastPosition.add(transform);

      moveObject(obj, transform, translateBody);
      resetChain(index, lastPosition, obj, transform, objPosition);
      index++;
    }
  }
}
