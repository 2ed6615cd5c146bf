package geometry;

/**
 * What a capture is filled from: the result of the photo editor or of the white page detection.
 */
public interface Edge {
}
