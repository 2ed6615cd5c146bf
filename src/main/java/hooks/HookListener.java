/*
 * One callback per cleared resource, which arrives as an untyped Object.
 */
package hooks;

/**
 * Told when a loaded resource is cleared.
 */
public interface HookListener {
    void onCleared(Object resource);
}
