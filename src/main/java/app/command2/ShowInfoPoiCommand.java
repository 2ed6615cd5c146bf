package app.command2;

import app.command.Command;
import app.map.selection.MapController;
import app.render4.ToolsComponent;
import app.scene7.AnimatedComponent;
import app.scene2.SceneController2;
import app.scene2.SceneObjects;
import app.scene4.AccessorizedObj;
import game.scene.PoiFocusController;
import scene.selection.InteractionMode;

/**
 * Shows info for one furniture item, or clears the selection and info overlay when there is none
 * to show.
 */
public final class ShowInfoPoiCommand extends Command {
  public long furnitureId;
  public boolean closeInfo;

  public ShowInfoPoiCommand() {
    this.name = "CmdShowInfoPOI";
  }

  @Override
  public final void rollback(SceneController2 ctrl) {}

  @Override
  public final void perform(SceneController2 ctrl) {
    if (this.closeInfo) {
      PoiFocusController focus = (PoiFocusController) ctrl.hooks.get(PoiFocusController.class);
      focus.deactivate();
    }

    long furnitureId = this.furnitureId;
    
    SceneObjects objects = ctrl.getSceneObjects();
    MapController mapCtrl = (MapController) ctrl.hooks.get(MapController.class);
    
    // A single-object scene is looked up even when the id is -1, so findById must handle -1 in
    // that case.
    if (furnitureId != -1 || objects.hasSingleObject()) {
      AccessorizedObj item = objects.findById(furnitureId);
      mapCtrl.showSelection(item);
    } else {
      // Clear the selection and start the info overlay over with empty entries
      mapCtrl.host.clear();
      android.support.v4.media.session.g overlayHolder = mapCtrl.pendingTask;
      ToolsComponent overlay = (ToolsComponent) overlayHolder.b;
      AnimatedComponent entries = overlay.currentTool;
      // The old tool is cleared before being dropped so that nothing else holding it keeps stale
      // data; the next selection builds a new one.
      if (entries != null) {
        entries.clear();
      }
      overlay.currentTool = null;
      // A visible overlay is only flagged for refresh, not redrawn here.
      if (((ToolsComponent) overlayHolder.b).enabled) {
        ((ToolsComponent) overlayHolder.b).active = true;
      }
      // Listeners of deactivated modes and of the result subject are notified after the state is
      // reset, so they observe the cleared state.
      mapCtrl.active = false;
      InteractionMode.deactivated.dispatch(mapCtrl);
      MapController.resultSubject.publish(Boolean.FALSE);
    }
  }
}
