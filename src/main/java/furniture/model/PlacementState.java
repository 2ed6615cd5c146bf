package furniture.model;

import geometry.Vector3;
import rotation.Quaternion2;
import texture.PixmapTextureData;

/**
 * Plain mutable holder; position and rotation start at identity values, never null.
 */
final public class PlacementState {
    public Vector3 position = new Vector3(0, 0, 0);
    public Quaternion2 rotation = new Quaternion2();
    public PixmapTextureData model;
    public float width;
    public float height;
}
