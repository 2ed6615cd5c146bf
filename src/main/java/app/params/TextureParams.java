package app.params;

public class TextureParams {
}
