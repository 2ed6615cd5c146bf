/*
 * Interaction mode that selects a scene object and tracks whether the mode is active. The
 * constructor clears the shared resultSubject and registers four CacheUpdateListeners: kinds 0 to
 * 2 on the SceneObjects pending, change and bounds listener lists, and kind 3 on the EventBus.
 * showSelection focuses the camera on a visible object's root parent, makes that root the single
 * selection, passes the object to pendingTask, then sets active, dispatches activated and
 * publishes true. deactivate reverses this by disabling the ToolsComponent read from pendingTask,
 * clearing active, dispatching deactivated and publishing false.
 */
package app.map.selection;

import android.support.v4.media.session.g;

import app.scene7.AnimatedComponent;

import scene.animation.TweenAnimator;

import viewer.SceneCamera;

import com.talrerel.toolbox.editiontools.component_manager.ComponentId;
import com.talrerel.toolbox.editiontools.component_manager.ComponentRegistry;

import app.events.TicketHandler;

import scene.selection.InteractionMode;
import scene.selection.SelectionSet;

import app.events.EventBus;
import app.events.ModeEvent;

import app.scene4.AccessorizedObj;

import app.observable.LatestValueSubject;

import app.picking.PoiFocusHandler;

import app.visualization.objects.InfoPoint;
import app.visualization.objects.ItemState;

import app.scene2.SceneController2;
import app.scene2.SceneObjects;

import query.Selection;

import app.render4.ToolsComponent;

public final class MapController extends InteractionMode {

  /**
   * Shared by every instance, and each constructor empties it, so a new controller starts with no
   * result until it is activated (true) or deactivated (false).
   */
  public static final LatestValueSubject<Boolean> resultSubject = new LatestValueSubject<>();
  public final SceneController2 mapView;
  public final SelectionSet host;
  public final TweenAnimator lifecycle;
  public final g pendingTask;
  public final PoiFocusHandler gate;
  public InfoPoint lastListener;

  public MapController(
      SelectionSet selectionSet, SceneController2 sceneController, TweenAnimator animator) {
    this.mapView = sceneController;
    this.host = selectionSet;
    resultSubject.hasValue = false;
    resultSubject.value = null;
    this.gate = new PoiFocusHandler(this);
    this.lifecycle = animator;
    this.pendingTask = new g(14, 0);

    // Each listener keeps a reference to this controller, so scene notifications reach it from
    // construction on.
    SceneObjects.pendingListeners.addListener(new CacheUpdateListener(this, 0));

    SceneObjects.changeListeners.addListener(new CacheUpdateListener(this, 1));

    SceneObjects.boundsListeners.addListener(new CacheUpdateListener(this, 2));

    EventBus eventBus =
        (EventBus) ComponentRegistry.findFactoryById(EventBus.COMPONENT_ID);
    CacheUpdateListener modeListener = new CacheUpdateListener(this, 3);
    eventBus.register(modeListener);
  }

  /** Forgets the last focused point, whether the mode is active or not. */
  public final void reset() {
    this.lastListener = null;
  }

  public static boolean isNotFocused(InfoPoint point) {
    return checkNotPoiFocus(point);
  }

  public static void dispatchUpdate(MapController controller, ModeEvent event) {
    controller.applyUpdate(event);
  }

  /**
   * An event whose valid flag is false is ignored, and one whose enabled flag is false deactivates
   * the mode. Otherwise the tools component takes the event's style, drops any current tool, is
   * retargeted to the first scene object, and ends with active false and enabled true.
   */
  private void applyUpdate(ModeEvent event) {
    if (!event.valid) {
      return;
    }

    if (!event.enabled) {
      this.deactivate();
      return;
    }

    int componentId = ToolsComponent.COMPONENT_ID;
    ToolsComponent tools =
        (ToolsComponent) ComponentRegistry.findFactoryById(componentId);

    componentId = SceneObjects.COMPONENT_TYPE;
    SceneObjects sceneObjects = (SceneObjects) ComponentRegistry.findFactoryById(componentId);

    tools.defaultStyle = event.style;
    AnimatedComponent currentTool = tools.currentTool;
    if (currentTool != null) {

      // The old tool is cleared before its reference is dropped, so it is cleared once before the
      // target changes.
      currentTool.clear();
      tools.currentTool = null;
    }

    tools.setTarget(sceneObjects.getFirstObject());

    tools.active = false;
    if (!tools.enabled) {
      tools.enabled = true;
    }
  }

  private static boolean checkNotPoiFocus(InfoPoint point) {
    ItemState state = point.state;
    return state != ItemState.POI_FOCUS;
  }

  @Override
  public final void deactivate() {
    // Returns early when already inactive, so a repeated disable does not disable the tools again
    // or republish false.
    if (!this.active) {
      return;
    }

    g task = this.pendingTask;
    ToolsComponent tools = (ToolsComponent) task.b;
    tools.disable();

    this.active = false;
    InteractionMode.deactivated.dispatch(this);

    resultSubject.publish(false);
  }

  @Override
  public final void refresh() {
  }

  @Override
  public final TicketHandler getTicketHandler() {
    return this.gate;
  }

  public final void showSelection(AccessorizedObj object) {
    // An invisible object skips camera focus and selection, but the mode still becomes active and
    // publishes true.
    if (object.getVisibility()) {

      com.google.firebase.c_2 rootFilter = new com.google.firebase.c_2(16);
      Selection selection = object.getRootParent().filter(rootFilter);

      SceneCamera camera = this.mapView.cameraManipulator.getCamera();
      this.mapView.cameraManipulator.runFocusFurniture(object.getRootParent());
      this.mapView.cameraManipulator.setBlocked(false);
      SelectionSet selectionSet = this.host;
      selectionSet.setSingle(object.getRootParent());

      g task = this.pendingTask;
      task.t(object);

    }

    this.active = true;
    InteractionMode.activated.dispatch(this);

    resultSubject.publish(true);
  }
}
