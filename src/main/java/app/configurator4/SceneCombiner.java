/*
 * Pairs a list with a scene content as an RxJava combining function. It keeps no state, so the one
 * shared instance serves every combine.
 */
package app.configurator4;

import app.android.util.Pair2;
import app.configuration.edit.SceneContent;

import java.util.List;

import checks.Checks;
import io.reactivex.rxjava3.functions.BiFunction;

public final class SceneCombiner implements BiFunction {
	public static final SceneCombiner INSTANCE = new SceneCombiner();

	@Override
	public Object apply(Object firstValue, Object secondValue) {
		List first = (List) firstValue;
		SceneContent second = (SceneContent) secondValue;
		Checks.q(first, "first");
		Checks.q(second, "second");
		// The list is the first element of the pair and the scene content the second.
		return new Pair2(first, second);
	}
}
