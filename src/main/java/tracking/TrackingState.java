/*
 * An enum of the two tracking states: searching and tracking.
 */
package tracking;

public enum TrackingState {
    SEARCHING,
    TRACKING
}
