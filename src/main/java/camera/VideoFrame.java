package camera;

public class VideoFrame {
}
