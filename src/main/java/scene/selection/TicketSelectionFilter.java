package scene.selection;

import app.events.TicketHandler;

import com.talrerel.osmose.visualization.gdxengine.basics3d.model.ComposedObj;
import com.talrerel.osmose.visualization.gdxengine.basics3d.model.Referencer;

/*--------------------------------------------------------------------------
/ A pick filter used when the selection interaction mode is active.
/ The parent of the intersected object is handed to the selection controller,
/ which selects or deselects it.
---------------------------------------------------------------------------*/
public final class TicketSelectionFilter implements TicketHandler {

	public final SelectionController owner;

	public TicketSelectionFilter(final SelectionController owner) {
		this.owner = owner;
	}

	/**
	 * An empty ticket entry passes null, and selectObject then clears the whole selection and
	 * returns false.
	 */
	@Override public boolean handle(final Object collisionTicket) {
		final Referencer.Ticket physicTicket = (Referencer.Ticket) collisionTicket;
		final Referencer.Ticket.TicketEntry entry = physicTicket.object();
		// The parent of the hit part is handed on; selectObject then goes up to its root object.
		final ComposedObj intersectedObj = entry != null ? (ComposedObj) entry.getIntersectedObj().getParent() : null;
		return owner.selectObject(intersectedObj);
	}
}
