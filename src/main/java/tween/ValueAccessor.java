/*
 * Adapts TweenTarget to the tween engine, passing the engine's value array straight to the target
 * and ignoring the tween type.
 */
package tween;

import aurelienribon.tweenengine.TweenAccessor;

public final class ValueAccessor implements TweenAccessor<TweenTarget> {

    @Override
    public int getValues(TweenTarget target, int tweenType, float[] values) {
        target.getTweenValues(values);
        // The count is the array's length, not how many values the target filled.
        return values.length;
    }

    @Override
    public void setValues(TweenTarget target, int tweenType, float[] values) {
        target.setTweenValues(values);
    }
}
