package app.android.base;

import kotlin.Unit;

/**
 * What ScreenHolder.withScreen gives when no screen is attached: nothing.
 */
final class BoxGroup implements jg.a_2<Unit> {
    static final BoxGroup INSTANCE = new BoxGroup();

    private BoxGroup() {
    }

    @Override
    public Unit invoke() {
        return Unit.INSTANCE;
    }
}
