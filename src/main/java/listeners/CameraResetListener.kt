/*
 * Has a single method with no arguments or result; implementers carry out the reset themselves.
 */
package listeners

/** A view that puts the configurator's camera back to its start. */
interface CameraResetListener {
    fun resetCamera()
}
