package app.android.base;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * What ScreenHolder.withScreen gives when no screen is attached: nothing.
 */
final class BoxGroup implements Function0<Unit> {
    static final BoxGroup INSTANCE = new BoxGroup();

    private BoxGroup() {
    }

    @Override
    public Unit invoke() {
        return Unit.INSTANCE;
    }
}
