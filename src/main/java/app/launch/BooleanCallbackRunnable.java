/*
 * Adapts a Function1 callback to the Action and RxJava Consumer interfaces, reporting a fixed
 * Boolean chosen at construction.
 */
package app.launch;

import checks.Checks;
import kotlin.jvm.functions.Function1;
import app.callback.Action;

public final class BooleanCallbackRunnable implements Action, io.reactivex.rxjava3.functions.Consumer {
    public final int index;
    public final Function1 onDone;

    public BooleanCallbackRunnable(int i, Function1 onDone) {
        this.index = i;
        this.onDone = onDone;
    }

    @Override
    public void run() {
        int i = this.index;
        Function1 onDone = this.onDone;
        // Index 0 reports TRUE and any other index reports FALSE; for example, index 1 calls
        // onDone(false).
        if (i != 0) {
            Checks.checkNotNullParameter(onDone, "$onDone");
            onDone.invoke(Boolean.FALSE);
            return;
        }
        Checks.checkNotNullParameter(onDone, "$onDone");
        onDone.invoke(Boolean.TRUE);
    }

    /** As a bookmark job's error handler: the error itself is not read. */
    @Override
    public void accept(Object error) {
        run();
    }
}
