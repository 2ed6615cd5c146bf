/*
 * Declared in glTF mode order, so ordinal() is the mode number: TRIANGLE is 4.
 */
package app.inner;

/** How the indices of a mesh part are joined into primitives, as glTF's mode 0 to 6 names them. */
public enum PrimitiveKind {
    POINT,
    LINE,
    LINE_LOOP,
    LINE_STRIP,
    TRIANGLE,
    TRIANGLE_STRIP,
    TRIANGLE_FAN
}
