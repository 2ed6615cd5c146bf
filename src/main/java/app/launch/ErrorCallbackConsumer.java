/*
 * RxJava Consumer that casts each item it receives to Throwable and forwards it to a Function1
 * callback.
 */
package app.launch;

import checks.Checks;
import kotlin.jvm.functions.Function1;
import io.reactivex.rxjava3.functions.Consumer;

public final class ErrorCallbackConsumer implements Consumer {
    public final Function1 onError;

    public ErrorCallbackConsumer(Function1 onError) {
        this.onError = onError;
    }

    @Override
    public void accept(Object obj) {
        // The cast needs a Throwable; any other value type fails here, before the callback runs.
        Checks.checkNotNullParameter((Throwable) obj, "it");
        this.onError.invoke(obj);
    }
}
