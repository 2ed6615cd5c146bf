/*
 * Places scene objects at free spots and publishes their placements. findFreePosition walks 2D
 * points from a CircleSampler, maps each onto two axes around a start position, and accepts the
 * first spot at or above y = 0 where the furniture query over the scene finds nothing and, when
 * there is a room, the moved box lies inside the room. placeObject and autoPlaceAll feed it and
 * pass the spot to the MoveBehavior that SceneTask stores in mover. The scene is fetched from the
 * registry's SceneObjects factory on each call rather than kept in a field. commitMoves collects
 * each object's Placement by id and publishes it through the static sharedState subject, which
 * every new controller resets.
 */
package app.scene2;

import app.cache.CompositeHandler;
import app.events.EventDispatcher;
import app.map.selection.ValueFunctions;
import app.observable.LatestValueSubject;
import app.picking.PickingFacade;
import app.picking.ShapeClickHandler;
import app.render4.OutlineRenderSystem;
import app.render4.ToolsComponent;
import app.rotation.MoveBehavior;
import app.scene4.AccessorizedObj;
import app.scene4.FurnitureDispatcher;
import app.scene4.LayoutEngine;

import com.talrerel.osmose.visualization.gdxengine.basics3d.model.manip.CameraManipulator;
import com.talrerel.osmose.visualization.gdxengine.interfaces.Model3D;
import com.talrerel.toolbox.editiontools.component_manager.ComponentRegistry;

import collision2.OrientedBox;
import app.tree.ModelDisplaySettings;
import furniture.model.Placement;
import colors.Color4;
import quaternion.Quaternion2;
import math.Matrix42;
import app.exceptions.OutOfBoundsException;
import query.BodyPredicate;
import functional.Predicate2;
import query.FurnitureQuery;
import query.Selection;
import raycast.Ray3;
import raycast.RayHit;
import sampling.CircleSampler;
import sampling.PointIterator;
import app.dispatch.QueuedEventDispatcher;
import geometry.Point2D;
import vector.Vector32;
import views.LoadingViews;

import java.util.HashMap;
import java.util.Iterator;

public final class SceneController {

  /**
   * Static, so all controllers share it; commitMoves publishes each Edge here, and the constructor
   * clears hasValue and value so a new controller starts with nothing published.
   */
  public static final LatestValueSubject sharedState = new LatestValueSubject();
  /**
   * Static queue that commitMoves empties after every call, whether or not an Edge was published.
   */
  public static final QueuedEventDispatcher pendingBatch = EventDispatcher.createQueued();
  public static final QueuedEventDispatcher flushBatch = EventDispatcher.createQueued();

  public final CameraManipulator cameraManipulator;
  public final LoadingViews renderQueue;
  public final ShapeClickHandler sceneHelper;
  public final LayoutEngine layout;
  public final Point2D whitePageSize;
  /**
   * When true, an object placed into a scene with no objects goes straight to the origin instead
   * of through findFreePosition.
   */
  public boolean snapEnabled;
  /**
   * Set by SceneTask setup to the selection's MOVE behavior; placeObject calls it whenever it
   * searches, so it must be assigned before objects are placed into a non-empty or non-snapping
   * scene.
   */
  public MoveBehavior mover;
  /**
   * SceneTask setup adds this as the last filter in the input chain, and teardown sets it to null.
   */
  public PickingFacade floorHelper;

  /**
   * Also points the registered ToolsComponent's scene at the manipulator's camera, so the registry
   * must provide that factory when a controller is built.
   */
  public SceneController(CameraManipulator cameraManipulator) {
    this.whitePageSize = new Point2D(0.0F, 0.0F);
    this.cameraManipulator = cameraManipulator;
    this.floorHelper = new PickingFacade();
    this.renderQueue = new LoadingViews(4);
    sharedState.hasValue = false;
    sharedState.value = null;
    this.sceneHelper = new ShapeClickHandler();
    this.layout = new LayoutEngine();
    ToolsComponent toolsComp =
        (ToolsComponent) ComponentRegistry.getComponentFactory(ToolsComponent.COMPONENT_ID);
    toolsComp.scene = cameraManipulator.getCamera();
    ComponentRegistry.getComponentFactory(OutlineRenderSystem.renderTypeId);
  }

  static {
    new Color4(1.0F, 1.0F, 1.0F, 0.4F);
  }

  /**
   * True when obj is a different instance from candidate and is not a room; only obj is checked
   * for being a room, so the argument order matters.
   */
  public static boolean isValidTarget(AccessorizedObj candidate, AccessorizedObj obj) {
    return isOtherObject(candidate, obj);
  }

  /**
   * False only for floor_and_wall objects; plain floor and wall objects both pass.
   */
  public static boolean isControllable(AccessorizedObj object) {
    return isNotFloorAndWall(object);
  }

  /**
   * Runs a separating-axis test between the object's world bounding box and region.
   */
  public static boolean intersects(OrientedBox region, AccessorizedObj object) {
    return overlaps(region, object);
  }

  private static boolean isNotFloorAndWall(AccessorizedObj object) {
    return object.getOrientation() != Model3D.Orientation.floor_and_wall;
  }

  /**
   * Computes an offset that lifts object clear of region and, for wall-mounted objects, adds the
   * anchor's front point, then sets the object's position to that offset and translates anchor by
   * it before returning it.
   */
  public static Vector32 placeRelativeTo(
      AccessorizedObj object, OrientedBox anchor, OrientedBox region) {
    Vector32 offset = new Vector32(0.0F, 0.0F, 0.0F);
    float anchorBottom = anchor.getMin().y;
    float regionBottom = region.getMin().y;
    // The lift is the gap plus one unit: anchor min y -3 and region min y 0 give offset.y 4; when
    // the anchor's bottom is already at or above the region's, y stays 0.
    if (anchorBottom < regionBottom) {
      offset.y = regionBottom - anchorBottom + 1.0F;
    }

    // Only wall and floor_and_wall objects get the horizontal part; other orientations change at
    // most in y.
    if (object.getOrientation() == Model3D.Orientation.wall
        || object.getOrientation() == Model3D.Orientation.floor_and_wall) {
      Vector32 anchorCenter = anchor.getCenter();

      Vector32 axisZ = anchor.copyAxisZ();
      Vector32 wallNormal = new Vector32(axisZ);
      wallNormal.scale(anchor.getExtents().z);
      anchorCenter.plus(wallNormal.x, wallNormal.y, wallNormal.z);

      if (anchorCenter.z < region.getMax().z) {
        anchorCenter.z = region.getCenter().z;
      }

      Vector32 down = new Vector32(Vector32.WALL_UP);
      down.scale(-1.0F);
      Ray3 ray = new Ray3(anchorCenter, down);
      SceneObjects factory =
          (SceneObjects) ComponentRegistry.findFactoryById(SceneObjects.COMPONENT_TYPE);
      RayHit hit = factory.lastRoom.intersect(ray);
      if (hit.hit()) {
        Vector32 hitPoint = ray.at(hit.distance);
        anchorCenter.assign(hitPoint.x, hitPoint.y, hitPoint.z);

        anchorCenter.plus(0.0F, 0.0F, 10.0F);
      }

      // The point added to the offset is the anchor's center moved along its own Z axis by its Z
      // extent, e.g. center (0,0,5), axis (0,0,1) and extent 2 give (0,0,7), on top of the y lift
      // above.
      Vector32 adjustAnchor = anchor.getCenter();
      Vector32 depthAxis = anchor.copyAxisZ();
      Vector32 depthVec = new Vector32(depthAxis);
      depthVec.scale(anchor.getExtents().z);
      adjustAnchor.plus(depthVec.x, depthVec.y, depthVec.z);
      anchorCenter.set(adjustAnchor.x, adjustAnchor.y, adjustAnchor.z);

      offset.addVector(anchorCenter);
    }

    // The object is set with the flag true and the anchor box moved by the same vector, so both
    // end up at the returned offset.
    object.setPosition(offset.x, offset.y, offset.z, true);
    anchor.setTranslation(offset);
    return offset;
  }

  private static boolean isOtherObject(AccessorizedObj candidate, AccessorizedObj obj) {
    return obj != candidate && !obj.isARoom();
  }

  private static boolean overlaps(OrientedBox region, AccessorizedObj object) {
    OrientedBox bb = object.getWorldBoundingBox();
    return bb.separatingAxisHit(region).isHit();
  }

  /**
   * Snapping into an empty scene puts the object at the origin with flag false; otherwise the
   * search starts from the origin and the spot goes to mover. An OutOfBoundsException from the
   * search reaches the caller before this method moves the object.
   */
  public final void placeObject(AccessorizedObj object) throws OutOfBoundsException {
    SceneObjects sceneObjects =
        (SceneObjects) ComponentRegistry.findFactoryById(SceneObjects.COMPONENT_TYPE);
    if (this.snapEnabled && !sceneObjects.hasObjects()) {
      object.setPosition(0.0F, 0.0F, 0.0F, false);
    } else {
      Vector32 position = findFreePosition(object, new Vector32(0.0F, 0.0F, 0.0F));
      this.mover.moveObject(object, position, false);
    }
  }

  /** Places every object but the room again, each on the first free spot (inside the room). */
  public final void autoPlaceAll() throws OutOfBoundsException {
    SceneObjects sceneObjects =
        (SceneObjects) ComponentRegistry.findFactoryById(SceneObjects.COMPONENT_TYPE);
    for (Object object : sceneObjects) {
      if (object != sceneObjects.lastRoom) {
        // An OutOfBoundsException for one object ends the loop, so earlier objects have already
        // moved while later ones keep their positions.
        placeObject((AccessorizedObj) object);
      }
    }
  }

  /**
   * Returns the first sampled spot where a copy of the object's box fits. A scene holding exactly
   * one object returns startPos as given, and an invalid object box yields the origin; otherwise
   * the plane and radius of the search come from the room box, or from startPos and the whole
   * scene's extents when there is no room.
   */
  public static Vector32 findFreePosition(AccessorizedObj object, Vector32 startPos)
      throws OutOfBoundsException {
    Vector32 dirX;
    Vector32 dirY;
    Vector32 startPos2;
    float radius;
    OrientedBox objBox;
    SceneObjects sceneObjects =
        (SceneObjects) ComponentRegistry.findFactoryById(SceneObjects.COMPONENT_TYPE);
    if (sceneObjects.hasSingleObject()) {
      return startPos;
    } else {
      objBox = object.getWorldBoundingBox().copy();
      if (!objBox.isValid()) {
        return new Vector32(0.0F, 0.0F, 0.0F);
      } else {
        if (sceneObjects.hasRoom()) {
          OrientedBox roomBox = sceneObjects.lastRoom.getWorldBoundingBox();
          Vector32 roomSize = roomBox.getExtents();
          startPos2 = roomBox.getCenter();
          // With a room, startPos is ignored and the search starts at the room's center. Floor
          // objects spread over the room's X and Z axes with y raised to the room's min y but at
          // least 2; wall objects spread over X and Y with z moved back by half the room's Z
          // extent; other orientations get a zero second axis, so only points along X are tried.
          switch (object.getOrientation()) {
            case floor:
              dirX = roomBox.copyAxisX();
              dirY = roomBox.copyAxisZ();
              radius = Math.max(roomSize.x, roomSize.z);
              startPos2.y = Math.max(roomBox.getMin().y, 2.0F);
              break;
            case wall:
              dirX = roomBox.copyAxisX();
              dirY = roomBox.copyAxisY();
              radius = Math.max(roomSize.x, roomSize.y);
              startPos2.z = (float) ((double) startPos2.z - (double) roomSize.z * 0.5);
              break;
            default:
              dirX = roomBox.copyAxisX();
              dirY = new Vector32(0.0F, 0.0F, 0.0F);
              radius = roomSize.x;
              startPos2.y = 0.0F;
              startPos2.z = (float) ((double) startPos2.z - (double) roomSize.z * 0.5);
          }
        } else {
          startPos2 = new Vector32(startPos);
          float maxDistance = sceneObjects.computeBoundingBox().getExtents().length();
          Vector32 objSize = objBox.getExtents();
          // The radius adds the object's own extent length to the whole scene's, e.g. 3 and 10
          // give 13, so samples can reach past the existing objects.
          radius = objSize.length() + maxDistance;
          switch (object.getOrientation()) {
            case floor:
              dirX = Vector32.DIR_X;
              dirY = Vector32.WALL_UP;
              startPos2.y = 0.0F;
              break;
            case wall:
              dirX = Vector32.DIR_X;
              dirY = Vector32.FLOOR_UP;
              break;
            default:
              dirX = Vector32.DIR_X;
              dirY = new Vector32(0.0F, 0.0F, 0.0F);
              startPos2.y = 0.0F;
          }
        }

        // The predicate built from the object is wrapped over all scene objects; a spot counts as
        // free only when FurnitureQuery.find with the placed box returns null.
        Predicate2 test = new FurnitureDispatcher(object, 6);
        BodyPredicate test2 = new BodyPredicate(test, sceneObjects);

        CircleSampler circleSampler = new CircleSampler(radius);
        PointIterator circles = new PointIterator(circleSampler);
        while (circles.hasNext()) {
          Point2D point = (Point2D) circles.next();
          Vector32 placement = new Vector32(startPos2);
          Vector32 stepX = new Vector32(dirX);
          stepX.scale(point.x);
          Vector32 stepY = new Vector32(dirY);
          stepY.scale(point.y);
          // A sample (px, py) maps to start + dirX*px + dirY*py, e.g. start (1,2,0), dirX (1,0,0),
          // dirY (0,0,1) and point (3,-2) give (4,2,-2).
          stepX.plus(stepY.x, stepY.y, stepY.z);
          placement.plus(stepX.x, stepX.y, stepX.z);

          OrientedBox placedBox = objBox.copy();
          placedBox.setTranslation(placement);

          // Spots below y = 0 are rejected before the overlap query runs; with a room the placed
          // box must also lie fully inside the room's box.
          boolean aboveGround = placement.y >= 0.0F;
          if (aboveGround
              && FurnitureQuery.find(new CompositeHandler(placedBox, 14), test2) == null
              && (!sceneObjects.hasRoom()
                  || sceneObjects.lastRoom.getWorldBoundingBox().containsBox(placedBox))) {
            return placement;
          }
        }

        // Reached only when the sampler runs out of points without an accepted spot.
        throw new OutOfBoundsException(object);
      }
    }
  }

  /**
   * Acts only when the scene holds exactly one object and no room; the object is reset to the
   * origin before its bounding box is read.
   */
  public final void alignToMarker() {
    SceneObjects scene = (SceneObjects) ComponentRegistry.findFactoryById(SceneObjects.COMPONENT_TYPE);
    AccessorizedObj object = scene.getFirstObject();
    if (object != null && scene.hasSingleObject() && !scene.hasRoom()) {
      object.setPosition(0.0F, 0.0F, 0.0F, false);
      Vector32 grid = new Vector32(0.0F, 0.0F, 0.0F);
      ModelDisplaySettings mds = object.getContext();
      Model3D.MarkerCenter marker = mds.markerCenter;
      // Target offset is half the white page size, signed by the marker direction, e.g. a width
      // of 2 with wDir -1 gives x = -1.
      grid.assign(whitePageSize.x / 2.0F * marker.wDir, 0.0F, whitePageSize.y / 2.0F * marker.hDir);

      OrientedBox bb = object.getWorldBoundingBox();
      Vector32 bbCenter = bb.getCenter();
      Vector32 bbExtents = bb.getExtents();
      Matrix42 matrix = bb.getMatrix();
      Quaternion2 rot = new Quaternion2();
      matrix.toQuaternion(rot, true);
      rot.normalize();
      // The extents are rotated by the box's own rotation and made positive, so each axis gets a
      // size with no sign from the rotation.
      bbExtents.rotate(rot);
      bbExtents.assign(Math.abs(bbExtents.x), Math.abs(bbExtents.y), Math.abs(bbExtents.z));

      // Each axis shifts the chosen box side onto the grid target, e.g. grid.x -1, dir 1, extent 4
      // and center 0.5 give x = -1 - (2 + 0.5) = -3.5; maxPosition is then added to the shift.
      float x = grid.x - (mds.xAxisPosition.dir * bbExtents.x / 2.0F + bbCenter.x);
      float y = grid.y - (mds.yAxisPosition.dir * bbExtents.y / 2.0F + bbCenter.y);
      float z = grid.z - (mds.zAxisPosition.dir * bbExtents.z / 2.0F + bbCenter.z);
      Vector32 shift = new Vector32(x, y, z);
      shift.addVector(mds.maxPosition);
      object.setPosition(shift.x, shift.y, shift.z, true);
    }
  }

  /**
   * Keys placements by object id, so a repeated id keeps the last object's placement. An empty
   * selection publishes nothing, and the published Edge carries -1 as its id.
   */
  public static void commitMoves(Selection objects) {
    HashMap<Long, Placement> map = new HashMap<>();

    for (AccessorizedObj obj : (Iterable<AccessorizedObj>) objects) {
      map.put(obj.id, new Placement(obj));
    }

    if (!map.isEmpty()) {
      Edge edge = new Edge(-1L, map);
      sharedState.publish(edge);
    }

    pendingBatch.clear();
  }

  /**
   * The target is the center of all objects' combined box with y set to 0. The iterator is shared
   * across passes, so each object that passes the filter is moved there once, and when none are
   * left the whole scene is committed.
   */
  public static void placeAtCursor(Vector32 cursorPosition) {
    SceneObjects sceneObjects = (SceneObjects) ComponentRegistry.findFactoryById(SceneObjects.COMPONENT_TYPE);
    OrientedBox composite = sceneObjects.computeBoundingBox();
    Vector32 center = composite.getCenter();
    Vector32 target = new Vector32(cursorPosition);
    target.set(center.x, center.y, center.z);
    target.y = 0.0F;
    Predicate2 filter = new ValueFunctions(6);
    Iterator it = sceneObjects.iterator();

    while (true) {
      boolean found = false;
      AccessorizedObj current = null;

      while (it.hasNext()) {
        Object candidate = it.next();
        if (filter.test(candidate)) {
          current = (AccessorizedObj) candidate;
          found = true;
          break;
        }
      }

      if (!found) {
        commitMoves(sceneObjects);
        return;
      }

      current.setPosition(target.x, target.y, target.z, true);
    }
  }
}
