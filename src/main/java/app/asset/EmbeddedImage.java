package app.asset;

public class EmbeddedImage {
}
