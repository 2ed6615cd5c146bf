/*
 * A stateless holder class: its only constructor takes an argument and ignores it, so instances
 * carry nothing.
 */
package app.configurator2;

/**
 * The companion that FurnitureStyle keeps as its Companion field; the style's cached value is
 * FurnitureStyle.cached itself.
 */
public final class FurnitureStyle$Companion {
    public FurnitureStyle$Companion(final Object marker) {
    }
}
