/*
 * Handles a pick ticket for InfoPoints while the MapController is active. A hit on a point already
 * in POI_FOCUS dispatches false on PickingFacade's dispatcher. Any other hit point becomes
 * POI_FOCUS and the controller's lastListener, and the InfoPoints yielded by two filters two root
 * levels up become POI_VISIBLE. An ObjectSnapshot of the point is then emitted. Afterwards an
 * empty ticket resets the controller, and a non-part hit may show its parent as the selection;
 * handle always returns false.
 */
package app.picking;

import app.events.TicketHandler;
import app.map.selection.MapController;
import app.map.selection.ValueFunctions;
import app.observable.EmptySubject;
import app.scene4.AccessorizedObj;
import app.visualization.objects.AbstractPartObj;
import app.visualization.objects.InfoPoint;
import app.visualization.objects.ItemState;

import com.talrerel.osmose.visualization.gdxengine.basics3d.model.BasicObj;
import com.talrerel.osmose.visualization.gdxengine.basics3d.model.Referencer;

import java.util.Iterator;

import ar.bravotix.ArCameraController;

public final class PoiFocusHandler implements TicketHandler {
  public static final EmptySubject emptySubject = new EmptySubject();
  public final MapController state;

  public PoiFocusHandler(MapController state) {
    this.state = state;
  }

  @Override
  public boolean handle(Object o) {
    final Referencer.Ticket ticket = (Referencer.Ticket) o;

    if (state.active) {
      for (BasicObj simpleObj : ticket.intersectedSimpleObj()) {
        if (!(simpleObj instanceof InfoPoint)) {
          continue;
        }

        InfoPoint point = (InfoPoint) simpleObj;
        if(state.active) {
          if (point.state == ItemState.POI_FOCUS) {
            PickingFacade.dispatcher.dispatch(false);
          } else {
            state.lastListener = point;
            point.setState(ItemState.POI_FOCUS);

            final Iterator pointIterator = point.getRootParent()
                                                .getRootParent()
                                                .filter(new com.google.firebase.c_2(16))
                                                .filter(new ValueFunctions(0)).iterator();
            // Each element the filters yield is cast to InfoPoint, so any other type throws
            // ClassCastException.
            while(pointIterator.hasNext()) {
              ((InfoPoint) pointIterator.next()).setState(ItemState.POI_VISIBLE);
            }
            final ObjectSnapshot snapshot = new ObjectSnapshot(point);
            emptySubject.emit(snapshot);
          }
        }
      }
    }

    // Runs for every ticket after the loop, even when the controller is inactive.
    if (ticket.isEmpty()) {
      state.reset();
    } else if (!(ticket.object().getIntersectedObj() instanceof AbstractPartObj)) {
      // The parent is cast to AccessorizedObj before the bit-64 and active checks, so the cast
      // runs even when nothing is then shown.
      final AccessorizedObj parent = (AccessorizedObj) ticket.object().getIntersectedObj().getParent();

      if ((ArCameraController.screenDensity & 64) != 64 && state.active) {
        state.showSelection(parent);
      }
    }

    return false;
  }
}
