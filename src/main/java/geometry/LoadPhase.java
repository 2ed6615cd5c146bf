package geometry;

/**
 * The result of the white page detection, that a white page capture is filled from.
 */
public interface LoadPhase extends Edge {
}
