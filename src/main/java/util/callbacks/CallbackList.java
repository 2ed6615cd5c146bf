/*
 * Collects Task2 callbacks through register and runs each stored one, in list order, on invokeAll;
 * clear removes them all.
 */
package util.callbacks;

import app.util.InnerArray;
import clearing.Clearable;
import tasks.Task2;

public final class CallbackList implements Clearable {

    public final InnerArray callbackList = new InnerArray();

    public final void register(Task2 task) {
        callbackList.add(task);
    }

    public final void invokeAll() {
        for (Object next : callbackList)
            ((Task2) next).run();
    }

    @Override
    public final void clear() {
        callbackList.clear();
    }

}
