/*
 * Holds one mutable locked flag, which is false until it is set.
 */
package renderer;

/**
 * Kotlin reflection's descriptor renderer options, as PropertyObserver (kind 1) checks them: once
 * locked, no option may change.
 */
public class RendererOptions {
    public boolean locked;
}
