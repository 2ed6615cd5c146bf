/*
 * Five guide kinds: camera parameters, lines, original photo, photo and verticality.
 */
package app.capture;

public enum GuideType {
    CAMERA_PARAMETERS,
    LINES,
    ORIGINAL_PHOTO,
    PHOTO,
    VERTICALITY,
}
