/*
 * Selection observer that passes each update unchanged to its context's onNext. The cast chosen by
 * kind only checks the type: a null update passes through, while an object of the other type
 * throws ClassCastException before onNext is reached.
 */
package app.command;

import app.events.SelectionObserver;
import app.observable.ComponentContext;
import app.picking.SerializedObj;

public final class UpdateDispatcher implements SelectionObserver {
    // 0 forwards selection objects, any other value forwards booleans.
    public final int kind;
    public final ComponentContext context;

    public UpdateDispatcher(ComponentContext componentContext, int kind) {
        this.kind = kind;
        this.context = componentContext;
    }

    @Override
    public final void onUpdate(Object obj) {
        Object value;
        switch (this.kind) {
            case 0:
                value = (SerializedObj) obj;
                break;
            default:
                value = (Boolean) obj;
                break;
        }
        this.context.onNext(value);
    }
}
