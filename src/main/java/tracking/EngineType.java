/*
 * Lists the AR engines, one constant each.
 */
package tracking;

/**
 * The AR engine that tracks the device: ARCore here, ARKit on iOS, the web bridge, or the marker
 * engines; the tracker picks the camera background by the ordinal (ARCore draws its own).
 */
public enum EngineType {
    /**
     * Ordinals follow declaration order, so inserting or reordering constants changes the ordinal
     * the tracker uses.
     */
    VUFORIA_ENGINE,
    METAIO_ENGINE,
    WIKITUDE_ENGINE,
    BRIDGE_ENGINE,
    ARCORE_ENGINE,
    ARKIT_ENGINE
}
