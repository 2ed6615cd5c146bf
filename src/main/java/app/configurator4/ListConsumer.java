package app.configurator4;

import kotlin.jvm.functions.Function1;

import java.util.List;

import checks.Checks;
import ze.f_2;

/**
 * Adapts a list callback to a consumer; the value must be a non-null List.
 */
public final class ListConsumer implements f_2 {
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
