/*
 * Empty holder whose constructor ignores its argument.
 */
package app.videoplayer;

/**
 * The Kotlin companion of the video controls; it holds nothing.
 */
public final class VideoControlsCompanion {
    public VideoControlsCompanion(Object marker) {
    }
}
