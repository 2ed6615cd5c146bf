/*
 * Kinds of AR session state: distance, orientation and tracking.
 */
package app.visualization

/** The AR session states the AR fragment listens to while it is started. */
enum class ArStateType {
    DISTANCE_STATE,
    ORIENTATION_STATE,
    TRACKING,
}
