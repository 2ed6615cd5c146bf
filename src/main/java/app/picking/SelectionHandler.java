/*
 * Decides what a pick ticket does to POI focus. With an open selection context, the first hit
 * ConfigPoint is focused through the PoiFocusController, or loses focus if it already has it.
 * Otherwise a hit on a non-part object goes through visibility, repeat-click and root checks
 * before a SubComponentObj, its group or the root is focused. The return value says whether the
 * ticket was consumed.
 */
package app.picking;

import app.events.TicketHandler;
import app.intersection.BoundingVolume;
import app.intersection.SceneTools;
import app.scene4.AccessorizedObj;
import app.scene4.SubComponentObj;
import app.selection2.SelectionContext;
import app.selection2.SelectionManager;
import app.tree.ModelDisplaySettings;
import app.visualization.objects.AbstractPartObj;
import app.visualization.objects.ConfigPoint;
import app.visualization.objects.ItemState;
import app.visualization.objects.PointMode;

import ar.bravotix.ArCameraController;

import game.scene.PoiFocusController;

import scene.animation.PoiDisplayOptions;
import scene.animation.ShadeColors;

import com.talrerel.osmose.visualization.gdxengine.basics3d.model.BasicObj;
import com.talrerel.osmose.visualization.gdxengine.basics3d.model.Referencer;
import com.talrerel.osmose.visualization.gdxengine.basics3d.model.SimpleObj;
import com.talrerel.osmose.visualization.gdxengine.basics3d.model.manip.TrackballManipulator;

import java.util.Iterator;

public final class SelectionHandler implements TicketHandler {
  public final PoiFocusController controller;
  public final SelectionManager selection;

  public SelectionHandler(PoiFocusController controller, SelectionManager selection) {
    this.controller = controller;
    this.selection = selection;
  }

  @Override
  public boolean handle(Object o) {
    Referencer.Ticket ticket = (Referencer.Ticket) o;
    SelectionManager selection = this.selection;
    SelectionContext context = selection.context;
    final PoiFocusController controller = this.controller;

    // Only the first ConfigPoint hit is handled; without one, control falls through to the object
    // checks below.
    if (context != null) {
      Iterator<SimpleObj> iterator = ticket.intersectedSimpleObj().iterator();

      while(iterator.hasNext()) {
        BasicObj basicObj = iterator.next();
        if (basicObj instanceof ConfigPoint) {
          ConfigPoint point = (ConfigPoint)basicObj;
          // An inactive controller ends handling at once with false.
          if (!controller.active) {
            return false;
          }

          if (point == null) {
            controller.deactivate();
            return true;
          }

          // A click on the already focused point clears focus and returns resetFocus's result.
          if (point.state == ItemState.POI_FOCUS) {
            return controller.resetFocus(false);
          }

          SelectionManager selectionManager = controller.selection;
          if (selectionManager.context.hasSelectionMode() && point.mode == PointMode.CONFIG) {
            ShadeColors.applyColor(ItemState.POI_VISIBLE, true);
          } else {
            ShadeColors.applyColor(ItemState.POI_FOCUS, true);
          }

          controller.poiVisibility.focusPoi(point);
          controller.focusPanel.onSelectionChanged(false, null);
          // Only points with an external model move focus; the third argument is true when the
          // point's root differs from the controller's selection root.
          if (point.hasExternalModel()) {
            controller.focusObject(point.configuration, null, selectionManager.getRoot() != point.getRootParent(), null);
          }

          return true;
        }
      }
    }

    if (!ticket.isEmpty() && !(ticket.object().getIntersectedObj() instanceof AbstractPartObj)) {
      // With bit 64 of screenDensity set, object hits are ignored without deactivating.
      if ((ArCameraController.screenDensity & 64) == 64) {
        return false;
      }

      Referencer.Ticket.TicketEntry entry = ticket.object();
      AccessorizedObj accessorizedObj = (AccessorizedObj)entry.getIntersectedObj().getParent();
      AccessorizedObj rootParent = accessorizedObj.getRootParent();
      ModelDisplaySettings context2 = rootParent.getContext();
      PoiDisplayOptions rootOptions = context2.poiOptions;
      PoiDisplayOptions mainPanelMode;
      // An open selection context swaps the root's POI options for SceneTools.SELECTION_OPTIONS.
      if (selection.context != null) {
        mainPanelMode = SceneTools.SELECTION_OPTIONS;
      } else {
        mainPanelMode = rootOptions;
      }

      boolean anyPoiShown = false;
      Iterator children = rootParent.getFilteredRootChildren().iterator();
      while (children.hasNext()) {
        if (((ConfigPoint) children.next()).state != ItemState.POI_UNVISIBLE) {
          anyPoiShown = true;
          break;
        }
      }

      // No visible POI and options showing none leave nothing to focus.
      if (!anyPoiShown && !mainPanelMode.showsPoi()) {
        controller.deactivate();
        return false;
      }

      SelectionContext currentContext = selection.context;
      AccessorizedObj cameraFocusTarget;
      if (currentContext != null) {
        cameraFocusTarget = currentContext.target;
      } else {
        cameraFocusTarget = null;
      }

      boolean sameRootAsTarget = cameraFocusTarget != null && accessorizedObj.getRootParent() == cameraFocusTarget.getRootParent();
      String point2 = ((BoundingVolume)entry.getIntersection()).label;
      boolean sameZone = cameraFocusTarget != null && point2.equals(selection.context.zoneId);
      // For zoned roots the target only counts as clicked when the hit volume's label equals the
      // context zoneId; example: same target, label equal to zoneId gives true, any other label
      // gives false.
      boolean targetClicked = accessorizedObj == cameraFocusTarget && (!context2.zoned || sameZone);
      boolean longClickAllowed;
      if (ticket.isLongClick() && context2.hasOutline) {
        longClickAllowed = true;
      } else {
        TrackballManipulator.Sensibility sensibility = TrackballManipulator.Sensibility.MEDIUM;
        longClickAllowed = false;
      }

      // True when the root's own options, not mainPanelMode, do not show only POI.
      boolean rootHidesOnlyPoi = !rootOptions.showsOnlyPoi();
      ConfigPoint selectedItem = controller.selection.selectedItem;
      boolean selectedInClicked = selectedItem != null && selectedItem.configuration == accessorizedObj;
      boolean active = controller.active;
      // A repeat click on the target whose selected point belongs to it is consumed; focus resets
      // only if that point is focused, POI are shown and it has no external model.
      if (active && targetClicked && selectedInClicked) {
        if (controller.poiVisibility.visibility == ItemState.POI_FOCUS && mainPanelMode.showsPoi() && !selectedItem.hasExternalModel()) {
          controller.resetFocus(false);
        }
        return true;
      }

      if (rootHidesOnlyPoi && active && !sameRootAsTarget) {
        controller.deactivate();
        return false;
      }

      // An inactive controller is only woken by a long click on an outlined root.
      if (!active && !longClickAllowed) {
        return false;
      }

      BoundingVolume intersection = (BoundingVolume)entry.getIntersection();
      SelectionContext selectionContext = selection.context;
      SubComponentObj cameraFocusTarget2;
      // While a selection is open, only objects under its root may become the target
      findTarget: {
        if (selectionContext != null) {
          boolean sameRoot = rootParent.getRootParent() == selectionContext.target.getRootParent();
          if (!sameRoot) {
            cameraFocusTarget2 = null;
            break findTarget;
          }
        }

        // Uses the hit object when it is a pickable SubComponentObj, else its SubComponentObj
        // parent when more than POI is shown and the root selects groups.
        if (!(accessorizedObj instanceof SubComponentObj) || !(cameraFocusTarget2 = (SubComponentObj) accessorizedObj).pickable) {
          AccessorizedObj group;
          if (!mainPanelMode.showsOnlyPoi() && context2.selectsGroup && (group = accessorizedObj.getParent()) instanceof SubComponentObj) {
            cameraFocusTarget2 = (SubComponentObj) group;
          } else {
            cameraFocusTarget2 = null;
          }
        }
      }

      // A candidate its parent finds no zone for is dropped unless only POI are shown.
      if (cameraFocusTarget2 != null && !mainPanelMode.showsOnlyPoi() && cameraFocusTarget2.getParent().findZoneFor(cameraFocusTarget2) == null) {
        cameraFocusTarget2 = null;
      }

      // Falls back to the root when no target survived.
      controller.focus(cameraFocusTarget2 != null ? cameraFocusTarget2 : rootParent, intersection.label, null);
      return true;
    }

    // Reached for an empty ticket or a hit on an AbstractPartObj.
    controller.deactivate();
    return false;
  }
}
