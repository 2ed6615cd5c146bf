/*
 * Holds one shared EventDispatcher for picking events. toPicking wires a context to it by adding
 * an UpdateDispatcher as a listener and returns a DisposeAction over that listener. handle
 * broadcasts true to every listener for each ticket it receives.
 */
package app.picking;

import app.command.DisposeAction;
import app.command.UpdateDispatcher;
import app.events.EventDispatcher;
import app.events.SelectionObserver;
import app.events.TicketHandler;
import app.map.selection.ValueFunctions;
import app.observable.ComponentContext;
import app.observable.ComponentInstance;

import java.util.Objects;

public final class PickingFacade implements TicketHandler {
  /**
   * Built through EventDispatcher.create, so it is also recorded in DispatcherRegistry.
   */
  public static final EventDispatcher dispatcher = EventDispatcher.create();

  public static ComponentInstance toPicking(ComponentContext context) {
    return createPicker(context);
  }

  public static void register(SelectionObserver selectionObserver) {
    unregister(selectionObserver);
  }

  private static void unregister(SelectionObserver selectionObserver) {
    dispatcher.removeListener(selectionObserver);
  }

  private static ComponentInstance createPicker(ComponentContext context) {
    Objects.requireNonNull(context);
    final UpdateDispatcher updateDispatcher = new UpdateDispatcher(context, 1);
    dispatcher.addListener(updateDispatcher);
    return new DisposeAction(updateDispatcher, 1);
  }

  public static final ValueFunctions pickQueue = new ValueFunctions(7);

  @Override
  public boolean handle(Object o) {
    // The ticket o is never read; every call dispatches and reports the ticket as handled.
    dispatcher.dispatch(true);
    return true;
  }
}
