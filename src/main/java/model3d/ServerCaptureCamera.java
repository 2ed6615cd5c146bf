/*
 * A plain, mutable holder of a capture camera's focal length, sensor height, position, rotation
 * and photo texture; every field starts as null or zero.
 */
package model3d;

import quaternion.Quaternion2;
import texture.PixmapTextureData;
import vector.Vector32;

/**
 * The camera a server capture was shot with (focal length and sensor height in the same unit),
 * its place and turn in the scene, and the capture's photo shown behind the scene.
 */
public final class ServerCaptureCamera {
    public float focalLength;
    public float sensorHeight;
    public Vector32 position;
    public Quaternion2 rotation;
    public PixmapTextureData texture;
}
