/*
 * View holder for the splash root view. It stores logo and title values built by Checks.lazy from
 * getters bound to this holder, rather than looking the views up at construction.
 */
package splashscreen;

import android.view.View;

import app.android.base.ConfiguratorScreen;

import checks.Checks;

import app.lazy2.LazyValue;

public final class SplashScreenViewHolder extends ConfiguratorScreen {
    public final LazyValue logoLazy;
    public final LazyValue titleLazy;

    public SplashScreenViewHolder(View view) {
        super(view);
        // Each getter receives this holder, so super(view) must run first.
        this.logoLazy = Checks.lazy(new TutorialImageGetter(this));
        this.titleLazy = Checks.lazy(new TutorialSkipGetter(this));
    }
}
