/*
 * Lets an album presenter listen to the photo list directly: the default log turns a tapped
 * photo's position and path into a full-screen request, with the path passed as the referrer key.
 */
package app.presentation.state;

import sensor.events.LogSink;

/**
 * The presenter of a furniture album, which can show the album full screen. The album's photo
 * list (PhotoAdapter) tells its listeners of a tapped photo as a LogSink: its position and path.
 */
public interface AlbumController extends LogSink {
    void showFullscreenAlbum(int position, String referrerKey);

    @Override
    default void log(int position, String path) {
        showFullscreenAlbum(position, path);
    }
}
