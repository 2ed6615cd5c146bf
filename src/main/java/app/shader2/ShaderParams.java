/*
 * A private constructor prevents any instance from being created.
 */
package app.shader2;

/** Extra construction parameters of a lit shader; the shader implementations pass none. */
public final class ShaderParams {
    private ShaderParams() {
    }
}
