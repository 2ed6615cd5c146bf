/*
 * A stateless Function0 whose invoke always returns Unit.INSTANCE; the private constructor makes
 * INSTANCE the one shared object to pass wherever such a function is wanted.
 */
package app.lazy;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Builds the value of a LazyHolder on first read. Nothing reads that value, so it holds nothing.
 */
public final class LazyHolderInitializer implements Function0<Unit> {
    public static final LazyHolderInitializer INSTANCE = new LazyHolderInitializer();

    private LazyHolderInitializer() {
    }

    @Override
    public final Unit invoke() {
        return Unit.INSTANCE;
    }
}
