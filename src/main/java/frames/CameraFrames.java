/*
 * A single static instance owns one video frame and one image, so every reader of current works
 * with the same objects.
 */
package frames;

import camera.VideoFrame;
import texture.ImageData;

/** The camera frame that the backgrounds draw: its YUV planes and its RGBA image. */
public final class CameraFrames {
    public static final CameraFrames current = new CameraFrames();
    public final VideoFrame videoFrame = new VideoFrame();
    public final ImageData imageData = new ImageData();
}
