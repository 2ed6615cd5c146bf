/*
 * Adapts a Kotlin no-argument function to a Callable, with the kind code choosing how the result
 * is typed. Kind 0 returns the result as a List; every other kind returns it as kotlin.Unit.
 */
package app.configurator4;

import app.configurator5.ToolboxController;

import kotlin.jvm.functions.Function0;

import java.util.List;
import java.util.concurrent.Callable;

import checks.Checks;

public final class FunctionCaller implements Callable {
	public final int kind;
	public final Function0 function;

	public FunctionCaller(Function0 function, int kind) {
		this.kind = kind;
		this.function = function;
	}

	@Override
	public final Object call() {
		Function0 function = this.function;
		switch (this.kind){
            case 0: {
                Checks.q(function, "$tmp0");
                // A non-List result throws ClassCastException here, while null passes through the
                // cast.
                return (List) function.invoke();
            }
            // Every other kind casts the result to kotlin.Unit; any other type throws
            // ClassCastException.
            default: {
                ToolboxController.Companion companion = ToolboxController.Companion;
                Checks.q(function, "$tmp0");
                return (kotlin.Unit) function.invoke();
            }
        }
	}
}
