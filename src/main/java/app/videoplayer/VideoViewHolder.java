/*
 * Gives a video screen's root view two lazily looked-up children: an AspectRatioFrameLayout
 * through FrameLayoutLookup and a SurfaceView through SurfaceViewLookup. Each is found once, on
 * first access. controlsHolder and controlsViewOf expose the root and id lookups inherited from
 * ConfiguratorScreen.
 */
package app.videoplayer;

import android.view.SurfaceView;
import android.view.View;

import androidx.media3.ui.AspectRatioFrameLayout;

import checks.Checks;

import app.lazy2.LazyValue;

import app.android.base.ConfiguratorScreen;

public final class VideoViewHolder extends ConfiguratorScreen {
    public final LazyValue videoViewLazy;
    public final LazyValue controlsViewLazy;

    public VideoViewHolder(View view) {
        super(view);
        Checks.checkNotNullParameter(view, "root");
        this.videoViewLazy = Checks.lazy(new FrameLayoutLookup(VideoViewHolder.this));
        this.controlsViewLazy = Checks.lazy(new SurfaceViewLookup(VideoViewHolder.this));
    }

    @SuppressWarnings("unchecked")
    public final kotlin.Lazy<AspectRatioFrameLayout> videoViewLoader() {
        // The unchecked cast holds only while the LazyValue from Checks.lazy is a kotlin.Lazy
        // yielding this type.
        return (kotlin.Lazy<AspectRatioFrameLayout>) videoViewLazy;
    }

    @SuppressWarnings("unchecked")
    public final kotlin.Lazy<SurfaceView> surfaceViewLoader() {
        // Despite its name, controlsViewLazy is the SurfaceViewLookup one, so this returns the
        // surface view.
        return (kotlin.Lazy<SurfaceView>) controlsViewLazy;
    }

    /** The root holding the video controls. */
    public final View controlsHolder() {
        return getRoot();
    }

    public final <T extends View> T controlsViewOf(int id) {
        return findView(id);
    }
}
