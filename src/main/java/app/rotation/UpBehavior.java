/*
 * Raises or lowers the selection from a one-finger pan while the floor panel is visible and UP
 * mode is on. It registers with the pan event bus on construction. It builds a translation along Y
 * for floor selections or along Z for wall selections and scales it by camera distance, the same
 * way MoveBehavior does. Each object is moved, snapping toward zero on its own axis near that
 * plane, and resetChain is called afterwards.
 */
package app.rotation;

import app.pellerix.Direction;
import app.pellerix.PelleRixController;
import app.input.gesture.GestureEvent;
import app.input.gesture.MultiTouchPanGesture;
import app.loader.MultiTaskAdapter;
import app.render2.CameraAdapter;
import app.scene4.AccessorizedObj;
import app.text.Strings2;
import app.util.InnerArray;
import query.BodyPredicate;
import com.talrerel.osmose.visualization.gdxengine.basics3d.model.PhysicBody;
import com.talrerel.osmose.visualization.gdxengine.basics3d.model.Referencer;
import com.talrerel.osmose.visualization.gdxengine.interfaces.Model3D;
import geometry.Point2D;
import physics.PhysicMode;
import viewer.SceneCamera;
import scene.selection.SelectionController;
import scene.selection.SelectionSet;
import vector.Vector32;

public final class UpBehavior extends BaseBehavior {

  public UpBehavior(SelectionController controller, SceneCamera world, PelleRixController floorAdapter) {
    super(controller, world, Direction.UP, floorAdapter);
    MultiTouchPanGesture.eventBus.addListener(this);
  }

  public static boolean isPathClear(AccessorizedObj object, InnerArray others, PhysicBody body) {
    return isBodyClear(object, others, body);
  }

  private static boolean isBodyClear(AccessorizedObj object, InnerArray others, PhysicBody body) {
    return body != object && !others.contains(body);
  }

  @Override
  public final void unregister() {
    MultiTouchPanGesture.eventBus.removeListener(this);
  }

  @Override
  public boolean canHandle(GestureEvent gesture) {
    MultiTouchPanGesture dragGesture = (MultiTouchPanGesture) gesture;
    return super.canHandle(dragGesture)
        && (state.floorPanel.getVisibility() && state.isModeEnabled(Direction.UP))
        && dragGesture.getPointerCount() == 1;
  }

  @Override
  public void handleRotation(GestureEvent gesture) {
    MultiTouchPanGesture dragGesture = (MultiTouchPanGesture) gesture;
    SelectionController world = this.world;
    if (world.selection.objects.isEmpty()) {
      return;
    }
    Vector32 local = new Vector32(0.0f, 0.0f, 0.0f);
    Point2D delta = dragGesture.center;
    world.applyBoundsTo(local);
    CameraAdapter camera = (CameraAdapter) this.camera;
    // The distance scale means that at 1500 units from the point filled by applyBoundsTo, a pan
    // delta of 1 moves 1 unit.
    float trueX = (local.distance(camera.getPosition()) / 1500.0f);

    SelectionSet selection = world.selection;

    Vector32 translation;
    switch (selection.orientation) {
      case floor:
        translation = Strings2.cloneFrom(Vector32.Y, Vector32.Y);
        translation.scale(-delta.y);
        break;
      case wall:
        Vector32 direction = camera.getDirection();
        Vector32 up = new Vector32(direction);
        up.normalize();
        // The sign of the Z motion follows the sign of the camera direction's X component, so the
        // same delta.x moves the object the opposite way when that component is negative.
        if (up.dot(new Vector32(Vector32.X)) < 0.0f) {
          translation = Strings2.cloneFrom(Vector32.Z, Vector32.Z);
          translation.scale(-delta.x);
        } else {
          translation = Strings2.cloneFrom(Vector32.Z, Vector32.Z);
          translation.scale(delta.x);
        }
        break;
      default:
        translation = new Vector32(0.0f, 0.0f, 0.0f);
        break;
    }

    translation.scale(trueX);

    Vector32 last = new Vector32(0.0f, 0.0f, 0.0f);
    Vector32 objPos = new Vector32(0.0f, 0.0f, 0.0f);

    for (int i = 0; i < selection.objects.size; i++) {
      AccessorizedObj wallHugger = selection.objects.get(i);

      // save old position
      objPos.set(wallHugger.getPosition());
      // last is the old position plus the full translation. resetChain receives it even when the
      // snap below replaces a component of the actual move.
      last.set(objPos.x, objPos.y, objPos.z);

      last.add(translation);

      Vector32 position = new Vector32(wallHugger.getPosition());
      Vector32 targetPos = new Vector32(position);
      targetPos.add(translation.x, translation.y, translation.z);

      float max = 50.f;
      float dist = camera.getPosition().distance(position);
      // The snap threshold shrinks below 3000 units of distance: at 1500 units max is 25, and at
      // 3000 or more it stays 50.
      max *= Math.min(dist / 3000.0f, 1.0f);

      // Snapping applies only on the axis matching the object's own orientation. When the target
      // is within max of zero, that component becomes -position instead of the translation. For
      // example, y 10 with translation.y -5 and max 25 gives move.y -10.
      boolean yEdge = Math.abs(targetPos.y) < max && wallHugger.getOrientation() == Model3D.Orientation.floor;
      boolean zEdge = Math.abs(targetPos.z) < max && wallHugger.getOrientation() == Model3D.Orientation.wall;

      Vector32 move = new Vector32(
          0.0f, // no X
          yEdge ? -position.y : translation.y, // Y
          zEdge ? -position.z : translation.z  // Z
      );

      PhysicMode physic = wallHugger.getPhysicMode();

      // Objects without physics get move passed straight to setPosition; the others translate
      // their body, filtered by a predicate built over the global body list.
      if (physic == PhysicMode.NO_PHYSIC) {
        wallHugger.setPosition(move.x, move.y, move.z, true);
      } else {
        MultiTaskAdapter pc =
            new MultiTaskAdapter(wallHugger, selection.objects, 9);
        BodyPredicate predicate = new BodyPredicate(pc, Referencer.getInstance().getBodyList());
        wallHugger.translateBodyPosition(move, predicate);
      }

      resetChain(i, last, wallHugger, translation, objPos);
    }
  }
}
