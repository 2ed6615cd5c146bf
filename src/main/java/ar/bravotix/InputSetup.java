/*
 * Sets up scene picking. When the class loads, it turns every tap into a pick whose result is
 * posted as a ticket. Each new instance replaces the shared chain with an empty dispatcher.
 */
package ar.bravotix;

import app.input.gesture.GestureState;
import app.input.gesture.TapGesture;

import com.talrerel.osmose.visualization.gdxengine.basics3d.model.Referencer;

import settings.TicketBus;
import util.callbacks.FilterDispatcher;

/**
 * The scene's picking chain: the ticket handlers in input priority order, made anew for each scene
 * setup. A tap picks the selectable objects under it (a long press marks the ticket as such) and
 * posts the ticket, which goes down the chain until a handler consumes it.
 */
public final class InputSetup {
    /**
     * The chain is static, so the latest instance's dispatcher is the one in use.
     */
    public static FilterDispatcher chain;

    static {
        // This listener is added only once, when the class is first loaded, whatever the number of
        // instances.
        TapGesture.eventBus.addListener(state -> TicketBus.tickets.post(Referencer.getInstance()
                .pickObj(((GestureState) state).position, true, ((GestureState) state).active)));
    }

    public InputSetup() {
        // Constructing an instance replaces the shared chain and drops the earlier handlers.
        chain = new FilterDispatcher();
    }
}
