/*
 * Runs one of three scene jobs for a SceneController2, chosen by kind: 0 wires input and tools, 1
 * runs a tracking update, and any other value tears the scene down. Setup appends filters to
 * InputSetup's chain in a fixed order and gives the controller the selection's MOVE behavior,
 * which placeObject later needs. Teardown releases the owner's scale handler, tools, overlays,
 * model loader and listeners, and nulls several of those fields.
 */
package app.scene2;

import app.events.TicketHandler;
import app.pellerix.Direction;
import app.rotation.MoveBehavior;
import bus.ArCameraListener;
import app.stats.StatsOverlay;
import app.util.ArrayIterator;
import app.util.InnerArray;

import ar.bravotix.ArCameraController;
import ar.bravotix.InputSetup;

import com.talrerel.osmose.visualization.gdxengine.basics3d.model.Referencer;
import com.talrerel.osmose.visualization.gdxengine.basics3d.model.SimpleObj;
import com.talrerel.osmose.visualization.gdxengine.basics3d.model.manip.SceneScaleHandler;

import lifecycle.EngineEvent;
import scene.selection.InteractionMode;
import scene.selection.SelectionController;
import scene.animation.ManipulatorCollection;
import app.files.Settings;
import tasks.Task2;

import util.callbacks.FilterDispatcher;

import java.util.Iterator;

public final class SceneTask implements Task2 {
  public final int kind;
  public final SceneController2 owner;

  public SceneTask(SceneController2 owner, int kind) {
    this.kind = kind;
    this.owner = owner;
  }

  @Override
  public final void run() {
    int kind = this.kind;
    SceneController2 owner = this.owner;
    switch (kind) {
      case 0:
        {
          new InputSetup();
          FilterDispatcher chain = InputSetup.chain;
          SceneController controller = owner.layoutManager;
          // Filters are appended, so the click handler comes first, each interaction mode's ticket
          // handler next, and the floor helper last.
          chain.filterList.add(controller.sceneHelper);
          Iterator iterator = owner.hooks.iterator();
          while (true) {
            ArrayIterator tools = (ArrayIterator) iterator;
            if (!tools.hasNext()) {
              break;
            }
            InteractionMode tool = (InteractionMode) tools.next();
            TicketHandler handler = tool.getTicketHandler();
            InputSetup.chain.filterList.add(handler);
          }
          InputSetup.chain.filterList.add(controller.floorHelper);
          // Flag bit 2 turns on the stats overlay.
          if ((Settings.flags & 2) == 2) {
            // The overlay is created only when bit 2 of Settings.flags is set and reads the
            // owner's AR session.
            owner.statsOverlay = new StatsOverlay(owner.trackingState.arSession);
          }
          ArCameraController cameraController = owner.cameraController;
          if (cameraController != null) {
            new ArCameraListener(cameraController);
          }
          SelectionController selection =
              (SelectionController) owner.hooks.findByClass(SelectionController.class);
          Direction mode = Direction.MOVE;
          MoveBehavior mover =
              controller.mover = (MoveBehavior) selection.highlighter.modes.get(mode);
          // The controller's mover and the render queue's behavior are the same instance, so both
          // see one MoveBehavior.
          controller.renderQueue.behavior = mover;
          selection.activate();
          return;
        }
      case 1:
        SceneController2.runTrackingUpdate(owner);
        return;
      default:
        {
          // Teardown clears the floor helper first, then disposes the scale handler and every
          // interaction mode before dropping the references.
          owner.layoutManager.floorHelper = null;
          SceneScaleHandler scaleHandler = owner.scaleHandler;
          if (scaleHandler != null) {
            scaleHandler.dispose();
            owner.scaleHandler = null;
          }
          ManipulatorCollection tools = owner.hooks;
          if (tools != null) {
            InnerArray entries = tools.items;
            for (Object tool : entries) {
              ((InteractionMode) tool).dispose();
            }
            owner.hooks = null;
          }
          owner.pendingListeners.clear();
          SimpleObj statsOverlay = owner.statsOverlay;
          if (statsOverlay != null) {
            statsOverlay.remove();
          }
          SimpleObj gridObject = owner.modelLoader;
          if (gridObject != null) {
            gridObject.remove();
            owner.modelLoader = null;
          }
          // After listeners and objects are released, the AR listener is unregistered, all
          // references are removed from Referencer and a garbage collection is requested.
          EngineEvent.NOT_READY.unregister(owner.arListener);
          Referencer.removeAll();
          System.gc();
          return;
        }
    }
  }
}
