package tracking;

/** The AR engine that tracks the device: ARCore here, ARKit on iOS, or the web bridge. */
public enum EngineType {
    ARCORE_ENGINE,
    ARKIT_ENGINE,
    BRIDGE_ENGINE
}
