/*
 * Stand-in for the image picker's picture sources (ImageProvider).
 */
package k0;

public enum a_2 {
    GALLERY,
    CAMERA,
    BOTH
}
