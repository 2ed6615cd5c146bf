/*
 * Three shader quality levels, listed without the code saying which is used where.
 */
package app.scene3;

/**
 * Ordinals follow declaration order, not quality: HIGH 0, LOW 1, MEDIUM 2.
 */
public enum ShaderQuality {
    HIGH,
    LOW,
    MEDIUM
}
