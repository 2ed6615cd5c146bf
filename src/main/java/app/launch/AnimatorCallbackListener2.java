/*
 * Animator listener that detaches itself from the animation it watches when that animation is
 * cancelled or ends, with the extra work picked by mode. Modes 0 and 1 treat target as an
 * AnimatorSet and extra as an optional Function0 that runs after the set ends. Any other mode
 * treats target as a View and extra as the ObjectAnimator it is registered on.
 */
package app.launch;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import checks.Checks;
import kotlin.jvm.functions.Function0;

public final class AnimatorCallbackListener2 extends AnimatorListenerAdapter {
    /**
     * Modes 0 and 1 pair with an AnimatorSet target; any other value selects the View and
     * ObjectAnimator pairing.
     */
    public final int mode;
    public final Object target;
    public final Object extra;

    public AnimatorCallbackListener2(Object target, Object extra, int mode) {
        this.mode = mode;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        Object target = this.target;
        switch (this.mode) {
            case 0:
                Checks.checkNotNullParameter(animation, "animation");
                ((AnimatorSet) target).removeListener(this);
                return;
            case 1:
                Checks.checkNotNullParameter(animation, "animation");
                ((AnimatorSet) target).removeListener(this);
                return;
            default:
                // A cancelled fade leaves the view fully transparent rather than at a partial
                // alpha. The listener is then removed from the ObjectAnimator held in extra, not
                // from target.
                Checks.checkNotNullParameter(animation, "animation");
                ((View) target).setAlpha(0.0f);
                ((ObjectAnimator) this.extra).removeListener(this);
                return;
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        Object target = this.target;
        Object extra = this.extra;
        switch (this.mode) {
            case 0:
                Checks.checkNotNullParameter(animation, "animation");
                ((AnimatorSet) target).removeListener(this);
                // extra may be null, in which case ending only unhooks the listener.
                Function0 function0 = (Function0) extra;
                if (function0 != null) {
                    function0.invoke();
                    return;
                }
                return;
            case 1:
                Checks.checkNotNullParameter(animation, "animation");
                ((AnimatorSet) target).removeListener(this);
                Function0 function02 = (Function0) extra;
                if (function02 != null) {
                    function02.invoke();
                    return;
                }
                return;
            default:
                // Ending in this mode does not touch alpha; only a cancel resets it.
                Checks.checkNotNullParameter(animation, "animation");
                ((ObjectAnimator) extra).removeListener(this);
                return;
        }
    }
}
