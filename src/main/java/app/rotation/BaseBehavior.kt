package app.rotation

import app.events.SelectionObserver
import app.pellerix.Direction
import app.pellerix.PelleRixController
import app.input.gesture.GestureEvent
import app.input.gesture.GestureType
import app.scene2.SceneController
import app.scene4.AccessorizedObj
import viewer.SceneCamera as Camera
import cameras.Renderable2
import gridtiles.GridTile
import app.merged.TextHelpers
import scene.selection.SelectionController
import vector.Vector32

abstract class BaseBehavior(
    @JvmField val world: SelectionController,
    camera: Camera,
    val mode: Direction,
    @JvmField val state: PelleRixController,
) : SelectionObserver<GestureEvent?>, GridTile {

    @JvmField val camera: Renderable2 = camera

    /**
     * Switches the controller mode on down, rotate and up gestures.
     *
     * @param event the gesture event
     */
    override fun onUpdate(event: GestureEvent?) {
        // The event is asserted non-null; a null gesture throws here.
        when (event!!.type) {
            GestureType.DOWN -> {
                // A behavior claims the shared mode on DOWN only when no other behavior holds it,
                // so the first enabled behavior wins.
                if (state.isActive && canHandle(event)) {
                    if (state.getMode() === Direction.NONE && state.isActive) {
                        state.setMode(mode)
                    }
                }
            }
            GestureType.ROTATE -> {
                if (state.isActive && canHandle(event)) {
                    if (state.getMode() === Direction.NONE && state.isActive) {
                        state.setMode(mode)
                    }
                    // Another behavior may already own the mode; rotation is applied only while
                    // this behavior owns it.
                    if (state.getMode() === mode) {
                        handleRotation(event)
                    }
                }
            }
            GestureType.UP -> {
                // Only the owning behavior releases the mode, so an UP meant for another behavior
                // leaves it set.
                if (state.isActive && state.getMode() === mode) {
                    if (state.isActive) {
                        state.setMode(Direction.NONE)
                    }
                    // Moves are committed once per gesture, on release, and skipped when nothing
                    // is selected.
                    if (!world.selection.elements.isEmpty()) {
                        SceneController.commitMoves(world.selection.elements)
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * Method, that Handles object rotation
     *
     * @param event Event that rotation is based upon.
     */
    abstract fun handleRotation(event: GestureEvent?)

    /**
     * If Behavior can handle the Event
     *
     * @param e event.
     * @return true if the controller enables this behavior's mode
     */
    open fun canHandle(e: GestureEvent): Boolean {
        return state.isModeEnabled(mode)
    }

    /**
     * removes this [SelectionObserver] from its [EventBus] subcription
     */
    abstract fun unregister()

    /** Disposed with the selection controller: stops listening to the gestures. */
    override fun dispose() = unregister()

    /**
     * Moves the objects before [index] to the offset between the position of [lastObj]
     * and [quaternion1], unless that offset is close to zero.
     *
     * @param index Index of the last object that is moved.
     */
    fun resetChain(
        index: Int,
        quaternion1: Vector32,
        lastObj: AccessorizedObj,
        quaternion2: Vector32,
        selCenter: Vector32,
    ) {
        // quaternion1 is changed in place: it becomes the offset from lastObj to it, then its
        // negation.
        quaternion1.sub(lastObj.position)
        // An offset within 0.1 on every axis counts as no movement, so nothing is reset.
        if (TextHelpers.equalWithin(quaternion1.x, 0f, 0.1f) && TextHelpers.equalWithin(quaternion1.y, 0f, 0.1f) && TextHelpers.equalWithin(
                quaternion1.z, 0f, 0.1f
            )
        ) {
            return
        }
        quaternion1.scale(-1f)
        quaternion2.set(lastObj.position)
        quaternion2.sub(selCenter)
        val objs = world.selection.elements
        // Walks backward from index - 1 to 0; objects at index and later are untouched.
        for (i2 in index - 1 downTo 0) {
            val o: AccessorizedObj = objs[i2]
            o.setPosition(quaternion1.x, quaternion1.y, quaternion1.z, true)
        }
    }


}
