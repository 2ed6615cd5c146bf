/*
 * Holds just two transitions: enabling and disabling the point cloud.
 */
package app.ar.api;

/** State changes of the AR point cloud display, as published to its observers. */
public enum Edge {
    PT_CLOUD_ENABLE,
    PT_CLOUD_DISABLE
}
