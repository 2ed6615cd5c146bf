/*
 * Listener for two animation follow-ups, chosen by constructor. Mode 0 (view, animator, duration,
 * callback) watches a scale animation. On end it detaches and starts a half-duration scale back to
 * 1, whose AnimatorEndAction receives the callback; on cancel it snaps the scale to 1. Mode 1
 * (animator, container, view) watches an exit animation: on end it empties the container, inserts
 * the view at zero alpha and fades it in over 100 ms, while cancel keeps the default behaviour.
 */
package app.launch;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.ViewGroup;

import checks.Checks;
import kotlin.jvm.functions.Function0;

public final class ScaleFadeAnimatorListener extends AnimatorListenerAdapter {
    public final int mode;
    public final ObjectAnimator animator;
    /**
     * Holds a Function0 in mode 0 and a ViewGroup in mode 1; the handlers cast it according to
     * mode.
     */
    public final Object container;
    public final View view;
    public final long duration;

    public ScaleFadeAnimatorListener(View view, ObjectAnimator animator, long duration, Function0 function0) {
        this.mode = 0;
        this.view = view;
        this.animator = animator;
        this.duration = duration;
        this.container = function0;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        switch (this.mode) {
            case 0:
                Checks.checkNotNullParameter(animation, "animation");
                View view = this.view;
                view.setScaleX(1.0f);
                view.setScaleY(1.0f);
                this.animator.removeListener(this);
                return;
            default:
                super.onAnimationCancel(animation);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        switch (this.mode) {
            case 0:
                Checks.checkNotNullParameter(animation, "animation");
                this.animator.removeListener(this);
                // The return lasts half the original duration, so 300 ms gives 150 ms. The
                // listener is added before start so it sees this animator's events.
                ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(this.view, PropertyValuesHolder.ofFloat(View.SCALE_X, 1.0f), PropertyValuesHolder.ofFloat(View.SCALE_Y, 1.0f)).setDuration(this.duration / 2);
                Checks.checkNotNullExpressionValue(animator, "setDuration(...)");
                // AnimatorEndAction gets the new animator and the mode 0 callback, with selector
                // 0.
                animator.addListener(new AnimatorEndAction(animator, (Function0) this.container, 0));
                animator.start();
                return;
            default:
                Checks.checkNotNullParameter(animation, "animation");
                this.animator.removeListener(this);
                ((ViewGroup) this.container).removeAllViews();
                View view = this.view;
                // The view must be non-null in mode 1 before it is added to the container.
                Checks.checkNotNull(view);
                ViewGroup viewGroup = (ViewGroup) this.container;
                // Alpha is zeroed before the view is added, so it does not show at full opacity
                // before the fade from 0 to 1 starts.
                view.setAlpha(0.0f);
                viewGroup.addView(view);
                ObjectAnimator.ofFloat(view, View.ALPHA, view.getAlpha(), 1.0f).setDuration(this.duration / 2).start();
                return;
        }
    }

    public ScaleFadeAnimatorListener(ObjectAnimator animator, ViewGroup viewGroup, View view) {
        this.mode = 1;
        this.animator = animator;
        this.container = viewGroup;
        this.view = view;
        // The fixed 200 ms makes the fade-in in onAnimationEnd last 100 ms.
        this.duration = 200L;
    }
}
