/*
 * Lists the four alpha modes a material can take.
 */
package app.material;

public enum AlphaMode {
    ALPHA_MODE_ADD,
    ALPHA_MODE_DEFAULT,
    ALPHA_MODE_MULT,
    ALPHA_NONE
}
