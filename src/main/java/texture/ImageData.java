package texture;

public class ImageData {
}
