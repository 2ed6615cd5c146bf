/*
 * A marker type that cannot be instantiated, because its only constructor is private.
 */
package app.scene8;

/** Marks SceneHolder's constructor as the one its keeper calls (Kotlin's constructor marker); never made. */
public final class HolderFactory {
    private HolderFactory() {
    }
}
