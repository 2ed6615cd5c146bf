/*
 * Animator listener with two roles, chosen by constructor. Mode 0 (animator, view, visibility)
 * detaches from its ObjectAnimator on cancel or end and, on end only, applies the stored
 * visibility to the view. Mode 1 (animated view, text view, colour) sets the text view's colour to
 * the stored value when cancelled and otherwise keeps the default behaviour. The AnimatedView it
 * holds is not read here.
 */
package app.launch;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.TextView;

import checks.Checks;
import app.ui3.AnimatedView;

public final class VisibilityAnimatorListener2 extends AnimatorListenerAdapter {
    public final int mode;
    public final Object subject;
    public final Object owner;
    /**
     * Holds a visibility constant in mode 0 and a text colour in mode 1.
     */
    public final int value;

    public VisibilityAnimatorListener2(ObjectAnimator objectAnimator, View view, int i) {
        this.mode = 0;
        this.subject = objectAnimator;
        this.owner = view;
        this.value = i;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        Object subject = this.subject;
        switch (this.mode) {
            case 0:
                // A cancel only detaches; the visibility change happens only in onAnimationEnd.
                Checks.checkNotNullParameter(animation, "animation");
                ((ObjectAnimator) subject).removeListener(this);
                return;
            default:
                ((TextView) subject).setTextColor(this.value);
                return;
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        switch (this.mode) {
            case 0:
                Checks.checkNotNullParameter(animation, "animation");
                ((ObjectAnimator) this.subject).removeListener(this);
                ((View) this.owner).setVisibility(this.value);
                return;
            default:
                super.onAnimationEnd(animation);
                return;
        }
    }

    public VisibilityAnimatorListener2(AnimatedView animatedView, TextView textView, int i) {
        this.mode = 1;
        this.owner = animatedView;
        this.subject = textView;
        this.value = i;
    }
}
