/*
 * A single shared bus that forwards tickets to whichever chain is current when they are posted.
 */
package settings;

import ar.bravotix.InputSetup;

/**
 * Where the scene's picking tickets go: each posted ticket is handed to the current picking chain
 * (none before the first scene setup).
 */
public final class TicketBus {
    public static final TicketBus tickets = new TicketBus();

    public void post(final Object ticket) {
        // Tickets posted while no chain is set are dropped.
        if (InputSetup.chain != null) {
            InputSetup.chain.dispatch(ticket);
        }
    }
}
