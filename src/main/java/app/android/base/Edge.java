/*
 * Adapts a one-argument block to the two-argument function that ScreenHolder.withScreen takes.
 */
package app.android.base;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * ScreenHolder.withScreen's block run on the attached screen; the default value is not used.
 */
final class Edge implements Function2<Object, Object, Unit> {
    private final Function1 block;

    Edge(Function1 block) {
        this.block = block;
    }

    @Override
    public Unit invoke(Object screen, Object defaultValue) {
        // The block's own result is discarded; Unit is always returned.
        block.invoke(screen);
        return Unit.INSTANCE;
    }
}
