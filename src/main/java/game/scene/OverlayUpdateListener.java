/*
 * Passes each selection update to PoiFocusController.publishSelection; a non-null payload that is
 * not a SelectionContext throws ClassCastException.
 */
package game.scene;

import app.events.SelectionObserver;
import app.selection2.SelectionContext;

public final class OverlayUpdateListener implements SelectionObserver
{
	@Override
	public void onUpdate(final Object payload)
	{
		PoiFocusController.publishSelection((SelectionContext) payload);
	}
}
