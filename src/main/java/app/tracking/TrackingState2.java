/*
 * Three tracking phases of an AR session, from initializing through searching to tracking.
 */
package app.tracking;

public enum TrackingState2 {
    INITIALIZING,
    SEARCHING,
    TRACKING
}
