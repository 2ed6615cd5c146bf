package app.rotation

import app.pellerix.Direction
import app.pellerix.PelleRixController
import app.input.gesture.GestureEvent
import app.input.gesture.RotationGesture
import app.scene4.AccessorizedObj
import app.util.InnerArray
import app.util.Throttle
import viewer.SceneCamera as Camera
import collision2.OrientedBox
import com.talrerel.osmose.visualization.gdxengine.basics3d.model.PhysicBody
import com.talrerel.osmose.visualization.gdxengine.interfaces.Model3D.Orientation
import app.merged.TextHelpers
import math.Matrix42
import physics.PhysicMode
import quaternion.Quaternion2
import scene.selection.SelectionController
import vector.Vector32

class RotateBehavior(world: SelectionController, camera: Camera, state: PelleRixController) :
    BaseBehavior(world, camera, Direction.ROTATE, state) {

    /**
     * Rotations within the throttle interval reuse the bounds rotation saved when the burst began.
     */
    val throttle = Throttle(2.0)

    // Rotation of the selection bounds when the throttled gesture started.
    lateinit var savedRotation: Quaternion2

    init {
        RotationGesture.getEventBus().register(this)
    }

    /**
     * removes this [SelectionObserver] from its [EventBus] subcription
     */
    override fun unregister() {
        RotationGesture.getEventBus().unregister(this)
    }

    /**
     * Method, that Handles object rotation
     *
     * @param event Event that rotation is based upon.
     */
    override fun handleRotation(event: GestureEvent?) {
        val e = event as RotationGesture?
        val objs = world.selection.elements

        if (objs.isEmpty()) {
            return
        }
        // Compute rotation
        var angle = Math.toDegrees((e!!.angle - e.previousAngle).toDouble()).toFloat()
        // The gesture delta is doubled, so a 10 degree twist turns the selection 20 degrees.
        angle *= 2f

        val selCenter: Vector32 = Vector32(0f, 0f, 0f)
        world.applyBoundsTo(selCenter)
        val mode: Orientation = world.selection.orientation

        if (objs.size >= 1 && angle != 0f) {
            // Throttle
            if (throttle.active && System.currentTimeMillis() - throttle.lastTime > throttle.interval) {
                throttle.active = false
            }
            if (!throttle.active) {
                val rotation = Quaternion2()
                world.computeSelectionBounds().matrix.toQuaternion(rotation, true)
                // Set before the floor and wall branches read it, so the lateinit value is always
                // initialized there.
                savedRotation = rotation
            }
            throttle.active = true
            throttle.lastTime = System.currentTimeMillis()
			
			// Rotate the selection bounds, then try to snap the angle around the orientation's axis
            when(mode){
				Orientation.floor->{
                    val currAngle = savedRotation.getAngleAround(Vector32.FLOOR_AXIS)
                    val transform = Matrix42().setRotationAround(Quaternion2(Vector32.FLOOR_AXIS, angle), selCenter)
                    world.computeSelectionBounds().setTransform(transform)
                    val snappedAngle = snapAngle(world.computeSelectionBounds(), Vector32(Vector32.FLOOR_AXIS), angle, currAngle, selCenter)
                    // POSITIVE_INFINITY from snapAngle means no snap, so the angle stays as
                    // requested.
                    if(!snappedAngle.isInfinite()){
                        angle += snappedAngle
                    }
                }
			    Orientation.wall->{
                    val currAngle = savedRotation.getAngleAround(Vector32.WALL_AXIS)
                    // The bounds rotate around WALL_AXIS in wall mode, and snapping reads
                    // the angle around WALL_AXIS.
                    val transform = Matrix42().setRotationAround(Quaternion2(Vector32.WALL_AXIS, angle), selCenter)
                    world.computeSelectionBounds().setTransform(transform)
                    val snappedAngle = snapAngle(world.computeSelectionBounds(), Vector32(Vector32.WALL_AXIS), angle, currAngle, selCenter)
                    if(!snappedAngle.isInfinite()){
                        angle += snappedAngle
                    }
                }
                else-> {}
			}

			
            // Rotate each selected object around the selection center.
            for (i in 0 until objs.size) {
                val obj: AccessorizedObj = objs[i]
				val newAngle = applyOrientation(obj, obj.physicMode, mode, angle, selCenter, objs)
				// A physics body may refuse part of the rotation; within 0.1 degrees counts as
				// taken.
				if (!TextHelpers.equalWithin(angle, newAngle, 0.1f)) {
					// The object did not take the requested angle:
					// rotate the previous objects by the difference.
					val resetAngle = newAngle - angle
					// Earlier objects are rotated by the shortfall so the whole selection stays at
					// the same angle.
					for (i2 in i - 1 downTo 0) {
						val o: AccessorizedObj = objs[i2]
						applyOrientation(o, o.physicMode, mode, resetAngle, selCenter, objs)
					}
				}
				// Later objects are asked for the angle the last object actually reached.
				angle = newAngle
			}
        }
    }

    companion object {
        /**
         * apply a rotation around  the normal of the given Face (wall rotation for ex)
         *
         * @return the angle resulting from the application of the angle on the given body
         */
        fun applyOrientation(obj: AccessorizedObj, physicMode: PhysicMode, mode: Orientation, angle: Float, selCenter: Vector32, objs: InnerArray<out PhysicBody>): Float {
            // For any orientation other than floor or wall nothing rotates and the requested angle
            // comes back.
            var retAngle = angle
        	when(mode){
	            Orientation.floor -> {
		            // Physics bodies report the angle they reached; bodies without physics always
		            // take the full angle.
		            retAngle = if(physicMode != PhysicMode.NO_PHYSIC){
			            obj.applyBodyRotation(Vector32.FLOOR_AXIS, angle, selCenter, objs)
		            }else{
		                obj.rotateAround(Vector32.FLOOR_AXIS, angle, selCenter)
			            angle
		            }
	            }
 	            Orientation.wall -> {
		            retAngle =  if(physicMode != PhysicMode.NO_PHYSIC){
			            obj.applyBodyRotation(Vector32.WALL_AXIS, angle, selCenter, objs)
		            }else{
			            obj.rotateAround(Vector32.WALL_AXIS, angle, selCenter)
			            angle
		            }
	            }
				else -> {}
            }
			
			return retAngle
        }
		
		/**
		 * Try to snap  the angle around  the normal of the given Face if the angle offset to the given normal is close enough
		 *
		 * @return the snapping offset, or [Float.POSITIVE_INFINITY] when no snapping applies
		 */
		fun snapAngle(bounds: OrientedBox, anchor:Vector32, angle: Float, currentAngle:Float, selCenter:Vector32):Float {
			val tempBoundsQuaternion:Quaternion2 = Quaternion2()

			tempBoundsQuaternion.setFromVectors(bounds.copyAxisX(), Vector32.WALL_AXIS)
			// The bounds' X axis angle from WALL_AXIS, reduced modulo 90, tells how far the box is
			// from a right angle.
			var newAngle = tempBoundsQuaternion.getAngleAround(anchor) % 90f

			// Within 2 degrees of alignment the remainder is returned as a correction, with its
			// sign set by the rotation direction and whether the start angle was itself aligned.
			if (TextHelpers.equalWithin(newAngle, 0f, 2f)) {
				val oppositeWallAngle = currentAngle % 90f
				if (!TextHelpers.equalWithin(oppositeWallAngle, 0f, 2f) && !TextHelpers.equalWithin( oppositeWallAngle, 90f, 2f)) {
					if (angle <= 0) newAngle = -newAngle
					applyRotation(bounds, anchor, newAngle, selCenter)
					return newAngle
				} else {
					if (!(angle <= 0)) newAngle = -newAngle
					applyRotation(bounds, anchor, newAngle, selCenter)
					return newAngle
				}
			} else if (TextHelpers.equalWithin(newAngle, 90f, 2f)) {
				// Near 90 the gap to 90 is used instead, so 89 degrees gives a correction of 1
				// degree.
				var newAngle2 = 90f - newAngle
				val oppositeWallAngle = currentAngle % 90f
				if (!TextHelpers.equalWithin(oppositeWallAngle, 90f, 2f) && !TextHelpers.equalWithin(
						oppositeWallAngle, 0f, 2f
					)
				) {
					if (angle <= 0) newAngle2 = -newAngle2
					applyRotation(bounds, anchor, newAngle2, selCenter)
					return newAngle2
				} else {
					if (!(angle <= 0)) newAngle2 = -newAngle2
					applyRotation(bounds, anchor, newAngle2, selCenter)
					return newAngle2
				}
			}
		 	return Float.POSITIVE_INFINITY
		}

		fun applyRotation(bounds: OrientedBox, anchor:Vector32, angle:Float , selCenter:Vector32){
			 bounds.setTransform(Matrix42().setRotationAround(Quaternion2(anchor, angle), selCenter))
		}
    }

}
