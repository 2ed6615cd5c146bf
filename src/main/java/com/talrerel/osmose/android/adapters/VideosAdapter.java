/*
 * Adapter for the video list that never marks a row selected. When a player callback listener is
 * set, a tap schedules a VideoPlaybackAction for the row's Video. That action runs on the
 * listener, which is cast to ToolVideos. A static map, built at class load, holds one Glide option
 * set per PhotoStyle with the shared placeholder and no animation. The adapter's scale type is
 * fixed at FIT_CENTER.
 */
package com.talrerel.osmose.android.adapters;

import androidx.fragment.app.Fragment;

import com.talrerel.osmose.android.activities.fragments.visualization.ToolVideos;
import com.talrerel.osmose.core.model.objects.server.Video;

import adapteritems.ContentItem;
import adapteritems.ListItem;
import imageoptions.GlideRequestOptions;
import app.videoplayer.VideoPlayerCallbacks;
import app.android.util.PhotoStyle;
import app.recycler.SelectableAdapter;
import app.launch.PhotoStyleUtils;
import app.launch.UiUtils;
import app.visualization.VideoPlaybackAction;

import java.util.HashMap;

public final class VideosAdapter extends SelectableAdapter {
    public static final HashMap<PhotoStyle, GlideRequestOptions> GLIDE_OPTIONS;
    /**
     * May be null; while it is, a tap does nothing except return false.
     */
    public VideoPlayerCallbacks listener;
    public final PhotoStyle scaleType = PhotoStyle.FIT_CENTER;

    static {
        new VideosAdapterCompanion( null );
        GLIDE_OPTIONS = new HashMap<>();
        for ( final PhotoStyle scaleType : PhotoStyle.values() ) {
            GLIDE_OPTIONS.put(
                scaleType,
                PhotoStyleUtils
                    .photoStyleOptions( scaleType )
                    .placeholder( UiUtils.placeholder )
                    .dontAnimate()
                    .error()
            );
        }
    }

    public VideosAdapter(final Fragment context ) {
        super( context );
    }

    public static final HashMap<PhotoStyle, GlideRequestOptions> getGlideOptions() {
        return GLIDE_OPTIONS;
    }

    public static final PhotoStyle getScaleType( final VideosAdapter adapter ) {
        return adapter.scaleType;
    }

    @Override
    public boolean canSelect( final ListItem item, final int position ) {
        // The cast requires each row of this adapter to be a VideoItemAdapterItem.
        final ContentItem videoItem = (VideoItemAdapterItem) item;
        final VideoPlayerCallbacks listener = this.listener;
        // Precondition: a non-null listener must be a ToolVideos, since it is cast before the
        // action is scheduled.
        if ( listener != null ) {
            final Video video = (Video) videoItem.content;
            final ToolVideos videos = (ToolVideos) listener;
            final VideoPlaybackAction action = new VideoPlaybackAction( video, videos );
            videos.runWhenViewReady( action );
        }
        // Returns false in every case, so rows never enter the selected state.
        return false;
    }

}
