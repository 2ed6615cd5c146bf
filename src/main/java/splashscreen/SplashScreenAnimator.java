/*
 * Fades the splash screen's root view in and out. The animator holds the activity, and bind gives
 * it a view holder for the root view. The static fadeIn and fadeOut methods animate the alpha of
 * that root view. They do nothing before bind has run or when the root view is null. Other code
 * reads state through the static accessors.
 */
package splashscreen;

import android.view.View;

import app.android.base.ConfiguratorScreen;

import app.launch.AnimationFactory;
import app.launch.AnimationMode;
import app.launch.TransitionType;
import app.launch.ViewAnimator;

import com.talrerel.osmose.android.activities.splashscreen.SplashScreenActivity;

import checks.Checks;

/**
 * Fades the root view of the splash screen's holder in and out.
 */
public final class SplashScreenAnimator {

    public final SplashScreenActivity splashScreen;
    /**
     * The finished flag is read by isFinished.
     */
    public boolean started = false;
    public boolean finished = false;
    /**
     * Null until bind is called.
     */
    public SplashScreenViewHolder holder;

    public SplashScreenAnimator(final SplashScreenActivity splashScreen) {
        Checks.checkNotNull(splashScreen, "splashScreen");
        this.splashScreen = splashScreen;
    }

    /** Hides the root view instantly, then fades it in over 600 ms. */
    public static final void fadeIn(SplashScreenAnimator animator) {
        // With no holder yet, the fade is silently skipped.
        ConfiguratorScreen holder = animator.holder;
        if (holder != null) {
            View rootView = holder.rootView;
            if (rootView != null) {
                AnimationFactory factory = ViewAnimator.Companion;
                TransitionType alphaOut = TransitionType.ALPHA_OUT;
                factory.getClass();
                // The instant alpha-out runs first, so the 600 ms fade-in always starts from an
                // invisible view, whatever the view's alpha was before.
                ViewAnimator hide = AnimationFactory.createAnimation(rootView, alphaOut);
                hide.setMode(AnimationMode.INSTANT);
                hide.start();
                ViewAnimator show = AnimationFactory.createAnimation(rootView, TransitionType.ALPHA_IN);
                // The duration is set before start so that the fade uses it.
                show.duration = 600L;
                show.start();
            }
        }
    }

    /** The splash's root view holds the tutorial views that the fades and the GIF use. */
    public final void bind(View rootView) {
        // Each call replaces the holder, so later fades act on the newest root view.
        this.holder = new SplashScreenViewHolder(rootView);
    }

    public static final SplashScreenActivity getSplashScreen(SplashScreenAnimator animator) {
        return animator.splashScreen;
    }

    public static final SplashScreenViewHolder getHolder(SplashScreenAnimator animator) {
        return animator.holder;
    }

    /** Fades the root view out over 600 ms. */
    public static final void fadeOut(SplashScreenAnimator animator) {
        // Like fadeIn, this does nothing before bind.
        ConfiguratorScreen holder = animator.holder;
        if (holder != null) {
            View rootView = holder.rootView;
            if (rootView != null) {
                AnimationFactory factory = ViewAnimator.Companion;
                TransitionType alphaOut = TransitionType.ALPHA_OUT;
                factory.getClass();
                ViewAnimator hide = AnimationFactory.createAnimation(rootView, alphaOut);
                // 600 ms, the same as the fade-in.
                hide.duration = 600L;
                hide.start();
            }
        }
    }

    public static final boolean isFinished(SplashScreenAnimator animator) {
        return animator.finished;
    }

}
