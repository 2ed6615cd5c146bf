/*
 * Two-valued result of the AR distance check, which is stored in the model.
 */
package app.tracking;

public enum DistanceState {
    DISTANCE_ENOUGH,
    DISTANCE_NOT_ENOUGH
}
