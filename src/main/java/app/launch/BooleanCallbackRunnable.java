package app.launch;

import checks.Checks;
import kotlin.jvm.functions.Function1;
import app.callback.Action;

public final class BooleanCallbackRunnable implements Action {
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
        // Index 0 reports true; any other index reports false.
        if (i != 0) {
            Checks.checkNotNullParameter(onDone, "$onDone");
            onDone.invoke(Boolean.FALSE);
            return;
        }
        Checks.checkNotNullParameter(onDone, "$onDone");
        onDone.invoke(Boolean.TRUE);
    }
}
