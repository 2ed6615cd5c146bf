/*
 * Adapts a Kotlin one-argument function to an RxJava Consumer: each item is passed to the function
 * and its result is dropped.
 */
package app.core.options;

import io.reactivex.rxjava3.functions.Consumer;
import kotlin.jvm.functions.Function1;
import checks.Checks;

public final class FunctionConsumer implements Consumer {

    public final Function1 function;

    public FunctionConsumer(Function1 function) {
        // A null function fails here at construction, not on the first item.
        Checks.checkNotNullParameter(function, "function");
        this.function = function;
    }

    @Override
    public final void accept(Object obj) {
        this.function.invoke(obj);
    }
}
