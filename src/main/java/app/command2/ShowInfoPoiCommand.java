package app.command2;

import app.command.Command;
import app.map.events.MapEvents;
import app.map.selection.MapController;
import app.overlay.InfoOverlay;
import app.overlay.entries.EntryBuffer;
import app.overlay.entries.EntryCollection;
import app.scene2.SceneController2;
import app.scene2.SceneObjects;
import app.scene4.AccessorizedObj;
import game.scene.PoiFocusController;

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
      mapCtrl.selection.clear();
      android.support.v4.media.session.g overlayHolder = mapCtrl.overlayHolder;
      InfoOverlay overlay = (InfoOverlay) overlayHolder.b;
      EntryCollection entries = overlay.entries;
      // The old entries are cleared before being replaced so that nothing else holding the old
      // collection keeps stale data.
      if (entries != null) {
        entries.clear();
      }
      overlay.entries = new EntryBuffer(overlay.source, overlay.options);
      // A visible overlay is only flagged for refresh, not redrawn here.
      if (((InfoOverlay) overlayHolder.b).isShowing()) {
        ((InfoOverlay) overlayHolder.b).needsRefresh = true;
      }
      // Listeners on the event bus and on clearedSignal are notified after the state is reset, so
      // they observe the cleared state.
      mapCtrl.cleared = true;
      MapEvents.bus.post(mapCtrl);
      MapController.clearedSignal.emit(Boolean.TRUE);
    }
  }
}
