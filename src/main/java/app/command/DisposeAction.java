/*
 * Disposal handle for an observer. Kind 0 detaches it through ModelCommands.unsubscribe, which
 * ModelCommands.subscribe relies on; any other kind hands the observer to PickingFacade.register
 * instead.
 */
package app.command;

import app.events.SelectionObserver;
import app.observable.ComponentInstance;
import app.picking.PickingFacade;

public final class DisposeAction implements ComponentInstance {
    public final int kind;
    public final SelectionObserver observer;

    public DisposeAction(UpdateDispatcher updateDispatcher, int kind) {
        this.kind = kind;
        this.observer = updateDispatcher;
    }

    @Override
    public final void dispose() {
        SelectionObserver selectionObserver = this.observer;
        switch (this.kind) {
            case 0:
                ModelCommands.unsubscribe(selectionObserver);
                return;
            default:
                PickingFacade.register(selectionObserver);
                return;
        }
    }
}
