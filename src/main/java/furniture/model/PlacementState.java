/*
 * Mutable placement data: each instance gets its own zero position and a new rotation, with model
 * null and sizes zero.
 */
package furniture.model;

import vector.Vector32;
import quaternion.Quaternion2;
import texture.PixmapTextureData;

final public class PlacementState {
    public Vector32 position = new Vector32(0, 0, 0);
    public Quaternion2 rotation = new Quaternion2();
    public PixmapTextureData model;
    public float width;
    public float height;
}
