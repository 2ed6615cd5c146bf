/*
 * Names the cube faces; the order of the constants is also the order an EnumMap iterates them.
 */
package attachment;

/** The six faces of a cube texture, in the order the environment files list them. */
public enum AttachmentKey {
    X_NEGATIF,
    X_POSITIF,
    Y_NEGATIF,
    Y_POSITIF,
    Z_NEGATIF,
    Z_POSITIF
}
