package app.presentation.state;

/**
 * The presenter of a furniture album, which can show the album full screen.
 */
public interface AlbumController {
    void showFullscreenAlbum(int position, String referrerKey);
}
