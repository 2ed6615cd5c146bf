/*
 * Passes one argument to the TicketHandler filters in list order, stopping at the first whose
 * handle returns true, so later filters never see it.
 */
package util.callbacks;

import app.events.TicketHandler;
import app.util.InnerArray;
import clearing.Clearable;

public final class FilterDispatcher implements Clearable {

    public final InnerArray filterList = new InnerArray();

    public final void dispatch(Object argument) {
        for (Object next : filterList) {
            if (((TicketHandler) next).handle(argument))
                break;
        }
    }

    @Override
    public final void clear() {
        filterList.clear();
    }

}
