/*
 * Passes a pick ticket to the first hit object that implements PickUpdateListener, giving it the
 * ticket's main intersection as a HitResult2, and returns whether any such object was found.
 */
package app.picking;

import app.editor.components.HitResult2;
import app.events.TicketHandler;

import com.talrerel.osmose.visualization.gdxengine.basics3d.model.BasicObj;
import com.talrerel.osmose.visualization.gdxengine.basics3d.model.Referencer;

import scene.PickUpdateListener;

public final class ShapeClickHandler implements TicketHandler {
  @Override
  public boolean handle(Object o) {
    final Referencer.Ticket ticket = (Referencer.Ticket) o;
    boolean handled = false;
    for (BasicObj object : ticket.intersectedSimpleObj()) {
      if (object instanceof PickUpdateListener) {
        // The intersection comes from ticket.object(), not from the matched listener object.
        final HitResult2 selection = (HitResult2) ticket.object().getIntersection();
        ((PickUpdateListener) object).onUpdate2(selection);
        handled = true;
        break;
      }
    }
    return handled;
  }
}
