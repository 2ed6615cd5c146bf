/*
 * Has only a private constructor, so no instance can be created.
 */
package app.shader2;

/** Extra construction parameters of the default shader; the shader implementations pass none. */
public final class DefaultShaderParams {
    private DefaultShaderParams() {
    }
}
