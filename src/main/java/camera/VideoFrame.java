/*
 * A plain mutable holder: callers fill either uvPlane or both uPlane and vPlane. In 4:2:0, each
 * chroma plane covers half the width and half the height; for example, 640x480 gives 320x240.
 */
package camera;

import java.nio.ByteBuffer;

/** One camera frame in YUV 4:2:0: the luma plane and either the interleaved chroma plane or the U and V planes. */
public class VideoFrame {
    public ByteBuffer yPlane;
    public ByteBuffer uvPlane;
    public ByteBuffer uPlane;
    public ByteBuffer vPlane;
    public int width;
    public int height;
}
