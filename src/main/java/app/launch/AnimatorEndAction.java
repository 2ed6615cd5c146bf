/*
 * An animator listener that detaches itself from the given ObjectAnimator when the animation ends
 * or is cancelled, and runs an optional callback only on end. The branch value selects a switch
 * case, but both cases of each method do the same work.
 */
package app.launch;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;

import androidx.annotation.NonNull;

import kotlin.jvm.functions.Function0;

import static checks.Checks.checkNotNullParameter;

public final class AnimatorEndAction extends AnimatorListenerAdapter {
    public final int branch;
    public final ObjectAnimator animator;
    public final Function0 action;

    public AnimatorEndAction(ObjectAnimator animator, Function0 action, int branch) {
        super();
        this.branch = branch;
        this.animator = animator;
        this.action = action;
    }

    @Override
    public void onAnimationCancel(@NonNull Animator animation) {
        switch (branch) {
            case 0: {
                // On cancel the listener only detaches itself, and the action is not run from this
                // method.
                checkNotNullParameter(animation, "animation");
                animator.removeListener(this);
                return;
            }
            default: {
                checkNotNullParameter(animation, "animation");
                animator.removeListener(this);
                return;
            }
        }
    }

    @Override
    public void onAnimationEnd(@NonNull Animator animation) {
        switch (branch) {
            case 0: {
                checkNotNullParameter(animation, "animation");
                // The listener removes itself before invoking the action. A restart of the same
                // animator, even from inside the action, therefore does not reach this listener
                // again.
                animator.removeListener(this);
                if (action != null) {
                    action.invoke();
                }
                return;
            }
            default:
                checkNotNullParameter(animation, "animation");
                animator.removeListener(this);
                if (action != null) {
                    action.invoke();
                }
        }
    }
}
