/*
 * An RxJava consumer that empties the held list and then invokes the callback for each emission;
 * the emitted value only goes through a parameter check and is otherwise ignored.
 */
package app.configurator4;

import checks.Checks;
import io.reactivex.rxjava3.functions.Consumer;
import kotlin.jvm.functions.Function0;

import java.util.List;

public final class ClearAndRunConsumer implements Consumer {
    public final List items;
    public final Function0 onDone;

    public ClearAndRunConsumer(List list, Function0 function0) {
        this.items = list;
        this.onDone = function0;
    }

    @Override // functions.Consumer
    public final void accept(Object obj) {
        Checks.checkParameter(obj, "it");
        // The list is cleared before the callback runs, so the callback already sees it empty.
        this.items.clear();
        this.onDone.invoke();
    }
}
