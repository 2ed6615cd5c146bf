/*
 * Animator listener that applies a stored visibility to a view when the animation ends. At the end
 * it detaches itself, sets the visibility and runs the optional end action. On cancel it only
 * detaches. The switch on type has the same code in both branches, so every type value behaves the
 * same way.
 */
package app.launch;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import kotlin.jvm.functions.Function0;

public final class VisibilityAnimatorListener extends AnimatorListenerAdapter {
    public final int type;
    public final ObjectAnimator animator;
    public final View view;
    /**
     * View visibility value such as View.VISIBLE, View.INVISIBLE or View.GONE; it is applied only
     * from onAnimationEnd.
     */
    public final int visibility;
    public final Function0 endAction;

    public VisibilityAnimatorListener(ObjectAnimator objectAnimator, View view, int i, Function0 function0, int i2) {
        this.type = i2;
        this.animator = objectAnimator;
        this.view = view;
        this.visibility = i;
        this.endAction = function0;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        switch (this.type) {
            case 0:
                ObjectAnimator objectAnimator = this.animator;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(animation, "animation");
                // Cancel neither changes the view's visibility nor runs the end action in this
                // method.
                objectAnimator.removeListener(this);
                break;
            default:
                ObjectAnimator objectAnimator2 = this.animator;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(animation, "animation");
                objectAnimator2.removeListener(this);
                break;
        }
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        switch (this.type) {
            case 0:
                Function0 function0 = this.endAction;
                int i = this.visibility;
                View view = this.view;
                ObjectAnimator objectAnimator = this.animator;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(animation, "animation");
                // The listener is removed before calling out, so a restart of the animator from
                // the end action does not call back into this listener.
                objectAnimator.removeListener(this);
                // Visibility is set before the end action runs, so the action already sees the
                // view in its final state.
                view.setVisibility(i);
                if (function0 != null) {
                    function0.invoke();
                    return;
                }
                return;
            default:
                Function0 function02 = this.endAction;
                int i2 = this.visibility;
                View view2 = this.view;
                ObjectAnimator objectAnimator2 = this.animator;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(animation, "animation");
                // This branch matches case 0 step for step: detach, apply the visibility, then run
                // the action if there is one.
                objectAnimator2.removeListener(this);
                view2.setVisibility(i2);
                if (function02 != null) {
                    function02.invoke();
                    return;
                }
                return;
        }
    }
}
