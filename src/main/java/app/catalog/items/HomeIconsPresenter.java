/*
 * Controls a previous icon and a next icon on a home screen and fades them in and out. Both
 * ImageViews are held as LazyValue instances built from providers that take this presenter, and
 * they are read through getValue. iconsState records which icons are pending. onCreate restores
 * that state from a Bundle under a per-key name and hides both icons. playPendingAnimations fades
 * icons out according to the state and then resets it to NO_ICONS.
 */
package app.catalog.items;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import app.android.base.ConfiguratorScreen;
import app.launch.AnimationFactory;
import app.launch.AnimationMode;
import app.launch.TransitionType;
import app.launch.ViewAnimator;
import app.lazy2.LazyValue;
import checks.Checks;

public final class HomeIconsPresenter extends ConfiguratorScreen {
    /**
     * Resource id of the next icon; the static getNextIconId exposes it.
     */
    public final int nextIconId;
    public final LazyValue nextIconView;
    public final int previousIconId;
    public final LazyValue previousIconView;
    /**
     * Pending-icons state. It starts as NO_ICONS, is replaced in onCreate and is reset at the end
     * of playPendingAnimations.
     */
    public IconsMode iconsState;
    /**
     * Bundle key for iconsState, so presenters with different keys store separate states.
     */
    public final String stateKey;

    static {
        // Creates and discards an empty Companion when the class loads.
        new Companion(null);
    }

    /** The Kotlin companion of the presenter; it holds nothing. */
    public static final class Companion {
        public Companion(Object marker) {
        }
    }

    /**
     * key and root are checked, the icon ids are stored as given, and the state is set to NO_ICONS
     * before the view providers are built.
     */
    public HomeIconsPresenter(String key, View root, int previousIconId, int nextIconId) {
        super(root);
        Checks.requireParameter(key, "key");
        Checks.requireParameter(root, "root");
        this.previousIconId = previousIconId;
        this.nextIconId = nextIconId;
        this.iconsState = IconsMode.NO_ICONS;
        this.previousIconView = Checks.lazy(new PrimaryImageViewProvider(this));
        this.nextIconView = Checks.lazy(new SecondaryImageViewProvider(this));
        // Example: key "Main" gives "HOME_FRAGMENT_ICONS_STATE_TAGMain".
        this.stateKey = "HOME_FRAGMENT_ICONS_STATE_TAG".concat(key);
    }

    /**
     * Static accessors that read the ids of the presenter passed in.
     */
    public static final int getPreviousIconId(HomeIconsPresenter presenter) {
        return presenter.previousIconId;
    }

    public static final int getNextIconId(HomeIconsPresenter presenter) {
        return presenter.nextIconId;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        Object savedState;
        IconsMode iconsMode;
        // A null bundle, or one with nothing under stateKey, falls back to NO_ICONS.
        if (bundle != null) {
            savedState = bundle.getSerializable(stateKey);
        } else {
            savedState = null;
        }
        // The cast assumes that any value under stateKey is an IconsMode; any other type throws
        // ClassCastException.
        iconsMode = (IconsMode) savedState;
        if (iconsMode == null) {
            iconsMode = IconsMode.NO_ICONS;
        }
        this.iconsState = iconsMode;
        // Both icons start hidden with GONE whatever state was restored; a missing view is
        // skipped.
        ImageView previousIconView = getPreviousIconView();
        if (previousIconView != null) {
            previousIconView.setVisibility(View.GONE);
        }
        ImageView nextIconView = getNextIconView();
        if (nextIconView != null) {
            nextIconView.setVisibility(View.GONE);
        }
    }

    /**
     * Every state except NO_ICONS fades out one or both icons with the given mode, and ALL_ICONS
     * fades out both. The state then returns to NO_ICONS, so a second call plays nothing.
     */
    public final void playPendingAnimations(AnimationMode animType) {
        Checks.requireParameter(animType, "animType");
        switch (this.iconsState) {
            case PREVIOUS_ICON:
                fadeOutNextIcon(animType);
                break;
            case NEXT_ICON:
                fadeOutPreviousIcon(animType);
                break;
            case ALL_ICONS:
                fadeOutNextIcon(animType);
                fadeOutPreviousIcon(animType);
                break;
            default:
                break;
        }
        this.iconsState = IconsMode.NO_ICONS;
    }

    /**
     * The view can be null; every caller in this class checks for null before using it.
     */
    public final ImageView getPreviousIconView() {
        return (ImageView) this.previousIconView.getValue();
    }

    public final ImageView getNextIconView() {
        return (ImageView) this.nextIconView.getValue();
    }

    /**
     * The four fade methods share one pattern: fetch the view, return if it is null, build an
     * ALPHA_OUT or ALPHA_IN animation, set its mode and start it.
     */
    public final void fadeOutPreviousIcon(AnimationMode animationMode) {
        ImageView previousIconView = getPreviousIconView();
        if (previousIconView != null) {
            AnimationFactory animationFactory = ViewAnimator.companion;
            TransitionType transitionType = TransitionType.ALPHA_OUT;
            // getClass() on the companion acts only as a null check, because createAnimation is
            // called statically.
            animationFactory.getClass();
            ViewAnimator createAnimation = AnimationFactory.createAnimation(previousIconView, transitionType);
            Checks.requireParameter(animationMode, "animType");
            createAnimation.mode = animationMode;
            createAnimation.start();
        }
    }

    public final void fadeOutNextIcon(AnimationMode animationMode) {
        ImageView nextIconView = getNextIconView();
        if (nextIconView != null) {
            AnimationFactory animationFactory = ViewAnimator.companion;
            TransitionType transitionType = TransitionType.ALPHA_OUT;
            animationFactory.getClass();
            ViewAnimator createAnimation = AnimationFactory.createAnimation(nextIconView, transitionType);
            Checks.requireParameter(animationMode, "animType");
            createAnimation.mode = animationMode;
            createAnimation.start();
        }
    }

    public final void fadeInPreviousIcon(AnimationMode animationMode) {
        ImageView previousIconView = getPreviousIconView();
        if (previousIconView != null) {
            AnimationFactory animationFactory = ViewAnimator.companion;
            TransitionType transitionType = TransitionType.ALPHA_IN;
            animationFactory.getClass();
            ViewAnimator createAnimation = AnimationFactory.createAnimation(previousIconView, transitionType);
            Checks.requireParameter(animationMode, "animType");
            createAnimation.mode = animationMode;
            createAnimation.start();
        }
    }

    public final void fadeInNextIcon(AnimationMode animationMode) {
        ImageView nextIconView = getNextIconView();
        if (nextIconView != null) {
            AnimationFactory animationFactory = ViewAnimator.companion;
            TransitionType transitionType = TransitionType.ALPHA_IN;
            animationFactory.getClass();
            ViewAnimator createAnimation = AnimationFactory.createAnimation(nextIconView, transitionType);
            Checks.requireParameter(animationMode, "animType");
            createAnimation.mode = animationMode;
            createAnimation.start();
        }
    }
}
