/*
 * Animates a view's height (axis 0) or width (any other axis) from startSize by sizeDelta as
 * interpolated time runs from 0 to 1. Frames before the end write the size straight into the
 * layout params. The frame at time 1 instead posts a ViewSizeUpdater once, and that updater
 * applies the final size, visibility and onEnd. Cancelling snaps the view to finalSize and makes
 * the extra views appear at once.
 */
package app.launch;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import kotlin.jvm.functions.Function0;
import checks.Checks;

public final class ResizeAnimation extends Animation {

    public final int axis;
    public final int endSize;
    public final int finalSize;
    public final int finalVisibility;
    /**
     * Guards the end frame: once time reaches 1, the updater is posted only the first time, even
     * if that frame is applied again.
     */
    public boolean firstFrame = true;
    public final Function0 onEnd;
    public final int sizeDelta;
    public final int startSize;
    public final View target;
    public final View[] views;

    public ResizeAnimation(View target, int startSize, int sizeDelta, int axis, int endSize, int finalVisibility, int finalSize, Function0 onEnd, View[] views) {
        this.target = target;
        this.startSize = startSize;
        this.sizeDelta = sizeDelta;
        this.axis = axis;
        this.endSize = endSize;
        this.finalVisibility = finalVisibility;
        this.finalSize = finalSize;
        this.onEnd = onEnd;
        this.views = views;
    }

    @Override
    public final void applyTransformation(float f, Transformation transformation) {
        Checks.checkNotNullParameter(transformation, "t");
        if (Float.compare(f, 1.0f) == 0) {
            if (this.firstFrame) {
                this.firstFrame = false;
                // The argument order passes endSize as the updater's mode, axis as its dimension
                // and finalSize as its size, so the updater sets visibility only when endSize is 0
                // or less.
                this.target.post(new ViewSizeUpdater(this.endSize, this.target, this.finalVisibility, this.axis, this.finalSize, this.onEnd));
            }
        } else {
            // Clamped to at least 1 pixel. Example: startSize 200, sizeDelta -200 and f 0.999 give
            // 0.2, which truncates to 0 and is then raised to 1.
            int max = Math.max(1, (int) (((float) this.startSize) + (((float) this.sizeDelta) * f)));
            if (this.axis == 0) {
                this.target.getLayoutParams().height = max;
                View view = this.target;
                view.setLayoutParams(view.getLayoutParams());
            } else {
                this.target.getLayoutParams().width = max;
            }
        }
        this.target.requestLayout();
    }

    @Override
    public final void cancel() {
        super.cancel();
        this.target.setAnimation((Animation) null);
        if (this.axis == 0) {
            this.target.getLayoutParams().height = this.finalSize;
        } else {
            this.target.getLayoutParams().width = this.finalSize;
        }
        for (View view : this.views) {
            ViewAnimator animator = AnimationFactory.createAnimation(view, TransitionType.ALPHA_IN);
            animator.setMode(AnimationMode.INSTANT);
            animator.start();
        }
        this.target.requestLayout();
        // On cancel, visibility is set only when the animation started from size 0.
        if (this.startSize == 0) {
            this.target.setVisibility(this.finalVisibility);
        }
    }

    @Override
    public final boolean willChangeBounds() {
        return true;
    }
}
