/*
 * Keeps one shared registry of pickable objects and physic bodies and answers picking queries
 * against it. Objects and bodies enter and leave through the static set/unset and
 * addBody/removeBody calls, which skip duplicates and log the new count. pickObj tests
 * screen-space hits first and casts a camera ray into the objects only when nothing was hit,
 * collecting hits in a Ticket ordered by distance. pickBody returns the body whose world bounding
 * box the ray meets nearest. setCameraProvider must be called before updating or 3D picking, and
 * the provider is lost whenever the instance is dropped.
 */
package com.talrerel.osmose.visualization.gdxengine.basics3d.model;

import app.scene.camera.SceneCameraProvider;
import collision2.OrientedBox;
import com.badlogic.gdx.math.collision.Ray;
import app.errors.CommandException;
import geometry.Point2D;
import raycast.Ray3;
import raycast.RayHit;
import vector.Vector32;
import app.render2.CameraAdapter;
import viewer.SceneCamera;

import java.util.Iterator;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class Referencer {

  // OBJ ref list
  private final CopyOnWriteArrayList<SimpleObj> pickableArrayList = new CopyOnWriteArrayList<>();
  // Body ref list
  private final CopyOnWriteArrayList<PhysicBody> physicBodyArrayList = new CopyOnWriteArrayList<>();
  private SceneCameraProvider cameraProvider;

  private Referencer() {}

  /**
   * Creates the instance lazily. After deleteInstance or removeAll, the next call builds an empty
   * instance whose camera provider is null.
   */
  public static Referencer getInstance() {
    if (instance == null) instance = new Referencer();
    return instance;
  }

  public static void deleteInstance() {
    if (instance != null) {
      Referencer.instance.physicBodyArrayList.clear();
      Referencer.instance.pickableArrayList.clear();
      Referencer.instance = null;
    }
  }

  private static void clear() {
    getInstance().pickableArrayList.clear();
  }

  private static void clearBodies() {
    getInstance().physicBodyArrayList.clear();
  }

  /**
   * Calls remove on every object before emptying both lists and dropping the instance. Because the
   * loop walks a snapshot, entries unregistered during it are still visited.
   */
  public static void removeAll() {
    for (Pickable pickable : getInstance().pickableArrayList) pickable.remove();
    clear();
    clearBodies();
    instance = null;
  }

  public static void set(SimpleObj entity) {
    // contains compares with equals, so registering the same object twice leaves one entry.
    if (!getInstance().pickableArrayList.contains(entity))
      getInstance().pickableArrayList.add(entity);
    com.bumptech.glide.AppHelpers.log("Obj Ref count +" + getInstance().pickableArrayList.size());
  }

  public static void updateAllObjects() {
    getInstance().updateAllRefObjs();
  }

  private static Referencer instance;

  private void updateAllRefObjs() {
    for (Pickable pick : pickableArrayList) {
      // cameraProvider is null until setCameraProvider has been called on this instance.
      pick.update(cameraProvider.sceneCamera);
    }
  }

  public PhysicBody pickBody(final Ray3 ray, PhysicBody phong) {
    Iterator<PhysicBody> bodyIterator = physicBodyArrayList.iterator();
    TreeMap<Float, Pickable> sortedT = new TreeMap<>();
    while (bodyIterator.hasNext()) {
      PhysicBody body = bodyIterator.next();
      Pickable parent = body;
      // When the excluded object is composed, a child body is tested through its parent. The
      // parent != phong check then also skips the excluded object's own children.
      if (body instanceof ComposedObj) {
        ComposedObj c = (ComposedObj) body;
        if (c.getParent() != null && phong instanceof ComposedObj) {
          parent = c.getParent();
        }
      }
      if (parent != phong) {
        OrientedBox box = parent.getWorldBoundingBox();
        if (box != null) {
          RayHit mar = box.intersectRay(ray);
          // Keyed by squared distance, which orders hits the same way as distance. Hits at 3 and 2
          // give keys 9 and 4, and firstKey picks the body at 2. Two boxes at the same distance
          // share a key, so the later body replaces the earlier one.
          if (mar.isHit()) sortedT.put(mar.distance * mar.distance, parent);
        }
      }
    }
    if (!sortedT.isEmpty()) {
      // The stored value may be a parent object, so it is cast back to PhysicBody here. Without
      // any hit the method returns null.
      return (PhysicBody) sortedT.get(sortedT.firstKey());
    }
    return null;
  }

  /**
   * Try to find an object according to an hardware screen coordinate point.
   *
   * @param point Point of the screen coordinate where the object has to be find.
   * @param isSelectable Flag to choose if we want to choose unselectable object.
   * @return One selected object if found on this coordinates.
   */
  public Ticket pickObj(
      final Point2D point,
      final boolean isSelectable,
      final boolean isFromAttach) {
    // isFromAttach is stored as the ticket's long-click flag.
    final Ticket ticket = new Ticket(isFromAttach);
    pickObj2D(ticket, point, isSelectable);
    // The 3D ray is cast only when the screen-space pass found nothing, so any 2D hit hides all
    // objects behind it.
    if (ticket.isEmpty()) {
      SceneCamera sc = cameraProvider.sceneCamera;
      Ray rm = ((CameraAdapter) sc).camera.getPickRay(point.x, point.y);
      Ray3 ray =
          new Ray3(new Vector32(rm.origin.x, rm.origin.y, rm.origin.z), new Vector32(rm.direction.x, rm.direction.y, rm.direction.z));
      for (SimpleObj entity : pickableArrayList) {
        // With isSelectable true only selectable objects are tested. With it false every
        // registered object is tested, which is the same rule pickObj2D writes out longhand.
        if (!isSelectable || entity.isSelectable()) {
          final RayHit result = entity.intersect(ray);
          if (result.isHit()) {
            // The ticket map compares hits by distance alone, so two objects hit at the same
            // distance keep only the one stored last.
            ticket.objSortedMap.put(result, entity);
          }
        }
      }
    }
    return ticket;
  }

  private void pickObj2D(
      final Ticket ticket,
      final Point2D point,
      boolean isSelectable) {
    float screenHeight = com.bumptech.glide.AppHelpers.gameApp.d.c();
    // The y coordinate is mirrored against screenHeight before the 2D test. With a height of 1080,
    // a y of 100 becomes 980.
    final Point2D flippedPoint = new Point2D(point.x, screenHeight - point.y);
    for (final SimpleObj entity : pickableArrayList) {
      if ((isSelectable && entity.isSelectable()) || isSelectable == false) {
        final RayHit result = entity.get2DPick(flippedPoint);
        if (result.isHit()) {
          ticket.objSortedMap.put(result, entity);
        }
      }
    }
  }

  public void setCameraProvider(final SceneCameraProvider cameraProvider) {
    this.cameraProvider = cameraProvider;
  }

  public static void addBody(final PhysicBody physicBody) {
    if (!getInstance().physicBodyArrayList.contains(physicBody))
      getInstance().physicBodyArrayList.add(physicBody);
    com.bumptech.glide.AppHelpers.log("Body Ref count +" + getInstance().physicBodyArrayList.size());
  }

  public static void removeBody(final PhysicBody physicBody) {
    getInstance().physicBodyArrayList.remove(physicBody);
    com.bumptech.glide.AppHelpers.log("Body Ref count -" + getInstance().physicBodyArrayList.size());
  }

  public static void unset(SimpleObj entity) {
    getInstance().pickableArrayList.remove(entity);
    com.bumptech.glide.AppHelpers.log("Obj Ref count -" + getInstance().pickableArrayList.size());
  }

  /**
   * Names match case-insensitively, and the first body in insertion order wins. If no body
   * matches, a CommandException carrying the name is thrown instead of returning null.
   */
  public static PhysicBody getBody(String bodyName) throws CommandException {
    final Iterator<PhysicBody> iter = getInstance().physicBodyArrayList.iterator();
    while (iter.hasNext()) {
      PhysicBody current = iter.next();
      if (current.getName().equalsIgnoreCase((bodyName))) {
        return current;
      }
    }
    throw new CommandException(bodyName);
  }

  public CopyOnWriteArrayList<PhysicBody> getBodyList() {
    // Returns the live list, so changes made through it change the registry.
    return physicBodyArrayList;
  }

  public static class Ticket {
    // TODO use PhysicBody instead of SimpleObj
    // Map which contains the ray's result has key and the SimpleObj has value.
    private final SortedMap<RayHit, SimpleObj> objSortedMap =
        new TreeMap<>((first, second) -> Float.compare(first.distance, second.distance));
    private final boolean isLongClick;

    static int compareByDistance(RayHit first, RayHit second) {
      return Float.compare(first.distance, second.distance);
    }

    public Ticket(boolean isLongClick) {
      this.isLongClick = isLongClick;
    }

    /**
     * Tells whether no SimpleObj was hit.
     *
     * @return true if the map is empty.
     */
    public boolean isEmpty() {
      return objSortedMap.isEmpty();
    }

    public boolean isLongClick() {
      return isLongClick;
    }

    /**
     * Give the SimpleObj hit, sorted from closest to furthest.
     *
     * @return the hit objects with the closest first.
     */
    public Iterable<SimpleObj> intersectedSimpleObj() {
      return objSortedMap.values();
    }

    public TicketEntry object() {
      final TicketEntry firstElement;
      // Returns null when nothing was hit; otherwise it pairs the closest hit with its object.
      if (objSortedMap.isEmpty()) {
        firstElement = null;
      } else {
        RayHit firstIntersectionResult = objSortedMap.firstKey();
        SimpleObj firstObj = objSortedMap.get(firstIntersectionResult);
        firstElement = new TicketEntry(firstIntersectionResult, firstObj);
      }
      return firstElement;
    }

    public static final class TicketEntry {
      private final RayHit intersection;

      private final SimpleObj intersectedObj;

      private TicketEntry(RayHit intersection, SimpleObj intersectedObj) {
        this.intersection = intersection;
        this.intersectedObj = intersectedObj;
      }

      public SimpleObj getIntersectedObj() {
        return intersectedObj;
      }

      public RayHit getIntersection() {
        return intersection;
      }
    }
  }
}
