/*
 * A value holder whose angles, distance factor and offset are fixed by the constructor, while
 * objectId and accessoryId stay -1 until a caller assigns them.
 */
package app.camera;

import vector.Vector32;

/**
 * Where the camera stands around its target: the yaw and roll angles in degrees, the distance as
 * a factor of the scene's size, and the offset of the looked-at point; objectId and accessoryId
 * name the object looked at (-1 for the whole scene).
 */
public class CameraPose {
    public final float yawAngle;
    public final float rollAngle;
    public final float scaleDistScene2Cam;
    /**
     * Final only as a reference; the vector's contents are not guarded by this class.
     */
    public final Vector32 centerOffset;
    public long objectId = -1L;
    public long accessoryId = -1L;

    public CameraPose(final float yawAngle, final float rollAngle, final float scaleDistScene2Cam, final Vector32 centerOffset) {
        this.yawAngle = yawAngle;
        this.rollAngle = rollAngle;
        this.scaleDistScene2Cam = scaleDistScene2Cam;
        this.centerOffset = centerOffset;
    }
}
