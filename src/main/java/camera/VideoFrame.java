package camera;

import java.nio.ByteBuffer;

/** One camera frame in YUV 4:2:0: the luma plane and the interleaved chroma plane. */
public class VideoFrame {
    public ByteBuffer yPlane;
    public ByteBuffer uvPlane;
    public int width;
    public int height;
}
