/*
 * Registry factory that keeps the scene's objects as SceneObjectComponents and exposes them as a
 * Selection of AccessorizedObj. Creating a component lifts the object above the floor, records it
 * as lastRoom when it is a room and applies the active visibility mode; creation through transform
 * or tryCreateComponent then fires addedListeners. Removing one clears lastRoom for a room, drops
 * a crop mask and fires removedListeners. Iteration, filtering, mapping, folding and lookups all
 * run over createdComponents through SceneObjectIterator.
 */
package app.scene2;

import androidx.media3.common.x_2;

import app.events.EventDispatcher;
import app.map.selection.ValueFunctions;
import app.scene4.AccessorizedObj;
import app.scene4.SubComponentObj;
import app.mode.Mode;
import app.scene8.SceneHolder;
import app.util.InnerArray;

import collision2.OrientedBox;

import com.talrerel.osmose.visualization.gdxengine.basics3d.model.BasicObj;
import com.talrerel.osmose.visualization.gdxengine.basics3d.model.PhysicBody;
import com.talrerel.osmose.visualization.gdxengine.basics3d.model.SimpleObj;
import com.talrerel.osmose.visualization.gdxengine.interfaces.Model3D;
import com.talrerel.toolbox.editiontools.component_manager.Component;
import com.talrerel.toolbox.editiontools.component_manager.ComponentContainer2;
import com.talrerel.toolbox.editiontools.component_manager.ComponentContext;
import com.talrerel.toolbox.editiontools.component_manager.ComponentFactory2;
import com.talrerel.toolbox.editiontools.component_manager.ComponentId;
import com.talrerel.toolbox.editiontools.component_manager.ComponentRegistry;

import cupboard.Cupboard;

import query.BodyPredicate;
import functional.ComponentProvider;
import query.ExecutorsProvider;
import query.FilterIterable;
import query.Folds;
import query.FurnitureQuery;
import query.Selection;
import functional.Predicate2;

import vector.Vector32;

import visibility.VisibilityMode;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class SceneObjects extends ComponentFactory2 implements Selection<AccessorizedObj> {
  /**
   * Registered once at class load; SceneObjectComponent and each findFactoryById lookup use this
   * id.
   */
  public static final int COMPONENT_TYPE =
      ComponentRegistry.registerBuilder(SceneObjects::createFromComponent);

  public static final EventDispatcher addedListeners = EventDispatcher.create();
  public static final EventDispatcher removedListeners = EventDispatcher.create();

  public static final EventDispatcher pendingListeners = EventDispatcher.create();
  public static final EventDispatcher changeListeners = EventDispatcher.create();

  public static final EventDispatcher boundsListeners = EventDispatcher.create();

  public static final int[] EMPTY_INTS = new int[0];

  /**
   * Null when no room is held; set by createComponent for each room, so it names the last room
   * created, and cleared when any room is removed or on disposeAll.
   */
  public AccessorizedObj lastRoom;
  /**
   * Once applyVisibilityToAll sets it, each object created afterwards is also shown; nothing here
   * sets it back to false.
   */
  public boolean showAll = false;

  public static ComponentFactory2 createFromComponent(ComponentRegistry registry) {
    return new SceneObjects();
  }

  /**
   * Only AccessorizedObj is handled. In SHOWN mode a Cupboard's shell is shown and made selectable
   * and any other object's model is shown only when its config marks it as flooring; any other
   * mode hides the same parts and makes the shell unselectable. Objects without a shell or model
   * are left as they are.
   */
  public static void applyVisibility(BasicObj object, int mode) {
    if (object instanceof AccessorizedObj) {
      AccessorizedObj accessorized = (AccessorizedObj) object;
      if (mode == VisibilityMode.SHOWN) {
        if (accessorized instanceof Cupboard) {
          Cupboard cupboard = (Cupboard) accessorized;
          if (cupboard.shell != null) {
            cupboard.shell.show();
            cupboard.shell.setSelectable(true);
          }
        } else {
          SimpleObj model = accessorized.model;
          if (model != null && accessorized.config.isFlooring) {
            model.show();
          }
        }
      } else if (accessorized instanceof Cupboard) {
        Cupboard cupboard = (Cupboard) accessorized;
        if (cupboard.shell != null) {
          cupboard.shell.hide();

          cupboard.shell.setSelectable(false);
        }
      } else {
        SimpleObj model = accessorized.model;
        if (model != null && accessorized.config.isFlooring) {
          model.hide();
        }
      }
    }
  }

  /**
   * Each object is shown before the mode is applied, so in a mode other than SHOWN the objects
   * stay shown while their cupboard shells or flooring models are hidden.
   */
  public static void applyVisibilityToAll(int mode) {
    SceneObjects objects = (SceneObjects) ComponentRegistry.findFactoryById(COMPONENT_TYPE);
    objects.showAll = true;
    Iterator iterator = objects.iterator();
    while (true) {
      SceneObjectIterator it = (SceneObjectIterator) iterator;
      if (!it.hasNext()) {
        break;
      }
      AccessorizedObj obj = (AccessorizedObj) iterator.next();
      obj.show();
      applyVisibility(obj, mode);
    }
  }

  public static boolean isSelectable(AccessorizedObj object) {
    return isNotRoom(object);
  }

  private static boolean isNotRoom(AccessorizedObj object) {
    return !object.isARoom();
  }

  public static boolean matchesId(long target, AccessorizedObj object) {
    return hasId(target, object);
  }

  private static boolean hasId(long targetId, AccessorizedObj object) {
    return object.id == targetId;
  }

  public static InnerArray getItems(SceneObjects factory) {
    return factory.createdComponents;
  }

  public final AccessorizedObj getFirstObject() {
    InnerArray components = this.createdComponents;
    if (components.isEmpty()) {
      return null;
    }

    SceneObjectComponent first = (SceneObjectComponent) components.get(0);
    return SceneObjectComponent.getObject(first);
  }

  /**
   * -1 asks for the first object, which is null in an empty scene; other ids go through
   * FurnitureQuery.find, whose null result any() treats as no match.
   */
  public final AccessorizedObj findById(long id) {
    if (id == -1L) return getFirstObject();

    return (AccessorizedObj) FurnitureQuery.find(new x_2(id, 4), this);
  }

  /**
   * Maps the objects with ValueFunctions(1) and folds them with ValueFunctions(2), starting from a
   * new OrientedBox, so an empty scene yields that fresh box.
   */
  public final OrientedBox computeBoundingBox() {
    var bodies = new FilterIterable((ComponentProvider) new ValueFunctions(1), this);
    return (OrientedBox) Folds.fold(bodies, new ValueFunctions(2), new OrientedBox());
  }

  public final boolean hasObjects() {
    return !createdComponents.isEmpty();
  }

  public final boolean hasRoom() {
    return lastRoom != null;
  }

  /**
   * Counts components, so a scene holding only a room also counts as a single object.
   */
  public final boolean hasSingleObject() {
    return createdComponents.size == 1;
  }

  /** True while every object but the room stands inside the room's box. */
  public final boolean isRoomFitted() {
    // Call only when hasRoom() is true, since lastRoom is used without a check.
    OrientedBox roomBox = lastRoom.getWorldBoundingBox();
    for (Object object : this) {
      if (object != lastRoom && !roomBox.containsBox(((AccessorizedObj) object).getWorldBoundingBox())) {
        return false;
      }
    }
    return true;
  }

  /**
   * Each key is an AccessorizedObj whose root parent is lifted above the floor, and each value an
   * InnerArray of SubComponentObj whose matrices are updated; pendingListeners get the whole map
   * once, after every entry is done.
   */
  public static void refreshBounds(LinkMap cart) {
    for (Map.Entry entry : (Set<Map.Entry>) (Set) cart.entrySet()) {
      AccessorizedObj parent = (AccessorizedObj) entry.getKey();
      PhysicBody rootParent = parent.getRootParent();
      SceneObjects.keepAboveFloor(rootParent);
      InnerArray children = (InnerArray) entry.getValue();
      for (Object child : children) {
        ((SubComponentObj) child).updateMatrix();
      }
    }
    pendingListeners.dispatch(cart);
  }

  /**
   * Moves the object to -(min + up), with up chosen by orientation; e.g. min (1,-2,3) and up
   * (0,1,0) give (-1,1,-3). Objects with an invalid box are not moved.
   */
  public static void keepAboveFloor(PhysicBody object) {
    OrientedBox bounds = object.getWorldBoundingBox();
    if (bounds.isValid()) {
      Vector32 up;
      if (object.getOrientation() == Model3D.Orientation.wall) up = Vector32.WALL_UP;
      else up = Vector32.FLOOR_UP;

      Vector32 min = bounds.getMin();
      min.add(up.x, up.y, up.z);
      min.scale(-1.0F);

      object.setPosition(min, true);
    }
  }

  @Override
  public Component createComponent(ComponentContainer2 container, ComponentId identifier) {
    AccessorizedObj object = (AccessorizedObj) container;
    // The object is lifted before it may become lastRoom and before visibility and the crop mask
    // are applied.
    keepAboveFloor(object);
    if (object.isARoom()) {
      this.lastRoom = object;
    }

    Mode current = SceneHolder.getActive();
    int mode = current.getMode();
    applyVisibility(object, mode);
    // A crop mask is added only for a visible flooring object whose external model box is not
    // degenerate, and only in SHOWN mode.
    if (object.getVisibility()
        && object.config.isFlooring
        && !object.getExternalModelBB().isDegenerate()
        && SceneHolder.getActive().getMode() == VisibilityMode.SHOWN) {
      object.addCropMask(true);
    }
    object.updateMatrix();
    if (this.showAll) {
      object.show();
    }
    return new SceneObjectComponent(object);
  }

  @Override
  public final void removeComponentFrom(ComponentContainer2 container) {
    AccessorizedObj object;
    // Checked before super.removeComponentFrom runs, so the cleanup below only happens for
    // containers that held this factory's component.
    if (container.hasComponent(COMPONENT_TYPE)) object = (AccessorizedObj) container;
    else object = null;
    super.removeComponentFrom(container);
    if (object != null) {
      if (object.isARoom()) {
        this.lastRoom = null;
      }
      if (object.isCrop()) {
        object.addCropMask(false);
      }
      removedListeners.dispatch(object);
    }
  }

  @Override
  public final Iterator iterator() {
    return new SceneObjectIterator(this, null);
  }

  @Override
  public final void disposeAll() {
    // Clears the list and lastRoom; no listener is notified and the components' dispose methods
    // are not called here.
    this.createdComponents.clear();
    this.lastRoom = null;
  }

  @Override
  public final int[] getDependencies() {
    return EMPTY_INTS;
  }

  @Override
  public final int getComponentId() {
    return COMPONENT_TYPE;
  }

  @Override
  public Object transform(Object input) {
    ComponentContext context = (ComponentContext) input;
    // Same as tryCreateComponent: addedListeners fire only when the base class actually creates a
    // component.
    SceneObjectComponent component = (SceneObjectComponent) super.tryCreateComponent(context);
    if (component != null) {
      AccessorizedObj object = (AccessorizedObj) context.container;
      addedListeners.dispatch(object);
    }
    return component;
  }

  @Override
  public Component tryCreateComponent(ComponentContext context) {
    SceneObjectComponent component = (SceneObjectComponent) super.tryCreateComponent(context);
    if (component != null) {
      AccessorizedObj object = (AccessorizedObj) context.container;
      addedListeners.dispatch(object);
    }
    return component;
  }

  @Override
  public final Selection filter(Predicate2 predicate) {
    return new BodyPredicate(predicate, this);
  }

  @Override
  public final Selection map(ComponentProvider mapper) {
    return new FilterIterable(mapper, this);
  }

  @Override
  public final boolean any(Predicate2 predicate) {
    // True exactly when first(predicate) would return a non-null object.
    return FurnitureQuery.find(predicate, this) != null;
  }

  @Override
  public final boolean contains(Object target) {
    return FurnitureQuery.containsObject(this, target);
  }

  @Override
  public final Object first(Predicate2 predicate) {
    return FurnitureQuery.find(predicate, this);
  }

  @Override
  public final Object reduce(ExecutorsProvider reducer, Object initial) {
    return Folds.fold(this, reducer, initial);
  }
}
