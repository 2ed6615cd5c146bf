package app.editor.dimensions;

import functional.Predicate2;

/**
 * Tests a Float against a fixed threshold: mode 0 passes values strictly below it and any other
 * mode passes values strictly above it, so a value equal to the threshold never passes.
 * computeBounds uses both modes.
 */
public final class FloatThresholdPredicate implements Predicate2 {
    public final int mode;
    public final float threshold;

    public FloatThresholdPredicate(float threshold, int mode) {
        super();
        this.mode = mode;
        this.threshold = threshold;
    }

    @Override
    public final boolean test(Object arg) {
        final Float value = (Float) arg;
        switch (this.mode) {
            case 0:
                return DimensionsFactory.isLessThan(this.threshold, value);
            default:
                return DimensionsFactory.isGreaterThan(this.threshold, value);
        }
    }
}
