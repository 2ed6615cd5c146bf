/*
 * Error consumer that casts the emission to Throwable, checks it, and then runs the stored
 * callback; the error itself is neither passed on nor logged.
 */
package app.configurator4;

import checks.Checks;
import io.reactivex.rxjava3.functions.Consumer;
import kotlin.jvm.functions.Function0;

public final class RunOnErrorConsumer implements Consumer {
    public final Function0 onDone;

    public RunOnErrorConsumer(Function0 function0) {
        this.onDone = function0;
    }

    @Override // functions.Consumer
    public void accept(Object obj) {
        Checks.checkParameter((Throwable) obj, "it");
        this.onDone.invoke();
    }
}
