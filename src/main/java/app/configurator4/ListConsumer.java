/*
 * Passes each list that RxJava emits to the RemovePartsCallback given at construction, which is
 * stored as a plain Function1.
 */
package app.configurator4;

import kotlin.jvm.functions.Function1;

import java.util.List;

import checks.Checks;
import io.reactivex.rxjava3.functions.Consumer;

public final class ListConsumer implements Consumer {
	public final Function1 function;

	public ListConsumer(RemovePartsCallback callback) {
		this.function = callback;
	}

	@Override
	public void accept(Object value) {
		List list = (List) value;
		Checks.q(list, "it");
		this.function.invoke(list);
	}
}
