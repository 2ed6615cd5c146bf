/*
 * Base of the interaction modes: activate marks the mode active and announces it, while leaving
 * the mode is each subclass's deactivate, which hide also runs. The ticket handler is found
 * through three overridable steps, from getTicketHandler to createTicketFilter to getContext, so a
 * subclass may override whichever level it needs. With none of them overridden the handler is
 * null.
 */
package scene.selection;

import app.events.EventDispatcher;
import app.events.TicketHandler;

/**
 * A way the user works on the scene (selecting furniture, the map, the focus on a point of
 * interest): it is active or not, may block the camera's own moves, and takes the input tickets
 * through its handler. Modes announce their changes on the shared dispatchers.
 */
public abstract class InteractionMode {
	/** A mode changed what it holds (the selection) or was switched on. */
	public static final EventDispatcher onUpdate = EventDispatcher.create();
	/** A mode let go of what it held. */
	public static final EventDispatcher onPause = EventDispatcher.create();
	/**
	 * The dispatchers are static, so listeners hear every mode and receive the mode itself as the
	 * payload.
	 */
	public static final EventDispatcher activated = EventDispatcher.create();
	public static final EventDispatcher deactivated = EventDispatcher.create();

	public boolean active;
	/** Set while the mode keeps the camera from moving on its own. */
	public boolean blocking;

	public abstract void deactivate();

	/** Enters the mode and tells the activated listeners. */
	public void activate() {
		// Set before dispatching, so listeners already see the mode as active.
		active = true;
		activated.dispatch(this);
	}

	/** Leaves the mode when the scene is hidden. */
	public void hide() {
		deactivate();
	}

	/** Brings the mode up to date with the scene; modes with nothing to redo keep this. */
	public void refresh() {
	}

	/** Called once the mode has been left. */
	public void onDeactivate() {
	}

	public void clearSelection() {
	}

	public void dispose() {
	}

	/** The handler of the mode's input tickets, under the name each mode gives it. */
	public TicketHandler getTicketHandler() {
		return createTicketFilter();
	}

	public TicketHandler createTicketFilter() {
		return getContext();
	}

	public TicketHandler getContext() {
		return null;
	}
}
