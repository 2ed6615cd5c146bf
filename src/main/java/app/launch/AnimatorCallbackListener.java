/*
 * Listener for an ObjectAnimator whose behaviour depends on which constructor built it, recorded
 * in type. Types 0 and 1 hold an ExistsCheck and clear animated phases from the set returned by
 * ExistsCheck.activePhases: type 0 clears one LoadPhase, and type 1 clears the first element of
 * each ArrayValuesHolder. Type 2 holds a View and an optional end action. Every branch first
 * removes the listener from its animator, so each callback is handled once per attachment.
 */
package app.launch;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import app.android.util.Pair2;
import kotlin.jvm.functions.Function0;

public final class AnimatorCallbackListener extends AnimatorListenerAdapter {
    /**
     * Set only by the constructors: 0 for the single LoadPhase, 1 for the holder array, 2 for the
     * View; any other value would fall to the default, View-based branch.
     */
    public final int type;
    public final Object target;
    public final Object payload;
    public final ObjectAnimator animator;

    public AnimatorCallbackListener(View view, ObjectAnimator objectAnimator, Function0 endAction) {
        this.type = 2;
        this.target = view;
        this.animator = objectAnimator;
        this.payload = endAction;
    }

    @Override // android.animation.AnimatorListenerAdapter
    public final void onAnimationCancel(Animator animation) {
        int i = this.type;
        final Object payload = this.payload;
        final Object target = this.target;
        final ObjectAnimator animator = this.animator;
        switch (i) {
            // Types 0 and 1 do the same work on cancel as on end, so the phase leaves the active
            // set whether or not the animation completes.
            case 0:
                animator.removeListener(this);
                ExistsCheck.activePhases((ExistsCheck) target).remove((LoadPhase) payload);
                return;
            case 1:
                animator.removeListener(this);
                // Each holder contributes its first element; an empty array removes nothing but
                // still detaches the listener.
                for (Pair2 holder : (ArrayValuesHolder[]) payload) {
                    ExistsCheck.activePhases((ExistsCheck) target).remove(holder.first);
                }
                return;
            default:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(animation, "animation");
                View view = (View) target;
                // Scale is restored to 1 on both axes so a cancelled run does not leave the view
                // part-scaled; the end action is not run from this method.
                view.setScaleX(1.0f);
                view.setScaleY(1.0f);
                animator.removeListener(this);
                return;
        }
    }

    @Override // android.animation.AnimatorListenerAdapter
    public final void onAnimationEnd(Animator animation) {
        int i = this.type;
        final Object target = this.target;
        final Object payload = this.payload;
        final ObjectAnimator animator = this.animator;
        switch (i) {
            case 0:
                animator.removeListener(this);
                ExistsCheck.activePhases((ExistsCheck) target).remove((LoadPhase) payload);
                return;
            case 1:
                animator.removeListener(this);
                for (Pair2 holder : (ArrayValuesHolder[]) payload) {
                    ExistsCheck.activePhases((ExistsCheck) target).remove(holder.first);
                }
                return;
            default:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(animation, "animation");
                animator.removeListener(this);
                Function0 function0 = (Function0) payload;
                // The end action is optional; when it is null the listener only detaches.
                if (function0 != null) {
                    function0.invoke();
                }
                return;
        }
    }

    public AnimatorCallbackListener(ObjectAnimator objectAnimator, ExistsCheck existsCheck, LoadPhase loadPhase) {
        this.type = 0;
        this.animator = objectAnimator;
        this.target = existsCheck;
        this.payload = loadPhase;
    }

    public AnimatorCallbackListener(ObjectAnimator objectAnimator, ArrayValuesHolder[] holders, ExistsCheck existsCheck) {
        this.type = 1;
        this.animator = objectAnimator;
        this.payload = holders;
        this.target = existsCheck;
    }
}
