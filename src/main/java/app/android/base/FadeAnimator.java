/*
 * Fades one view in or out, with the animating flag holding the wanted end state: true fades in,
 * false fades out. scheduleAnimateAlpha sets the flag and posts a fade-in. hideDelayed clears it
 * and posts a fade-out 150 ms later. Each posts only when it changes the flag.
 */
package app.android.base;

import android.view.View;

import app.launch.AnimationFactory;
import app.launch.AnimationMode;
import app.launch.TransitionType;
import app.launch.ViewAnimator;

public final class FadeAnimator {
    public final View view;
    public boolean animating = false;

    public FadeAnimator( View view ) {
        this.view = view;
    }

    /**
     * Kotlin default bridge: bit 1 of the mask replaces animate with true.
     */
    public static void animateAlpha$default( FadeAnimator animator, boolean animate, int i, Object obj ) {
        if ((i & 1) != 0) {
            animate = true;
        }
        animator.animateAlpha(animate);
    }

    public static void scheduleAnimateAlpha$default( FadeAnimator animator, boolean animate, int i, Object obj ) {
        if ((i & 1) != 0) {
            animate = true;
        }
        boolean z2 = !animator.animating;
        animator.animating = true;
        if (z2) {
            final boolean animateNow = animate;
            // The posted runnable reads the flag when it runs, so a hideDelayed that runs first
            // turns this post into a fade-out.
            Runnable runnable = () -> animator.animateAlpha(animateNow);
            animator.view.post(runnable);
        }
    }

    /** The Kotlin default: animated. */
    public final void scheduleAnimateAlpha() {
        scheduleAnimateAlpha$default(this, true, 1, null);
    }

    /** The Kotlin default: animated. */
    public final void animateAlpha() {
        animateAlpha(true);
    }

    public final void animateAlpha(boolean animate) {
        AnimationFactory factory = ViewAnimator.companion;
        // Direction comes from the current flag, not the argument; animate only chooses between an
        // animated and an instant change.
        TransitionType type = this.animating ? TransitionType.ALPHA_IN : TransitionType.ALPHA_OUT;

        factory.getClass();
        ViewAnimator animation = AnimationFactory.createAnimation(view, type);

        animation.setMode(animate ? AnimationMode.ANIMATE : AnimationMode.INSTANT);

        animation.start();
    }

    public final void hideDelayed() {
        boolean z2 = this.animating;
        this.animating = false;
        if (z2) {
            Runnable runnable = () -> animateAlpha(true);
            view.postDelayed(runnable, 150);
        }
    }
}
