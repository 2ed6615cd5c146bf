/*
 * Single-method, so a lambda can join the chain; each handler decides what type of ticket it
 * accepts.
 */
package app.events;

/**
 * One step of the picking chain: it is handed each collision ticket and returns true when it
 * consumed it, so that later handlers do not see it.
 */
public interface TicketHandler {
    boolean handle(Object ticket);
}
