/*
 * Position and colour are final objects changed in place; by default a white opaque light sits at
 * the origin.
 */
package lights;

import colors.Color4;
import vector.Vector32;

/** A light of an environment that shines from a point; it may move with the camera. */
public class PointLight {
    public final Vector32 position = new Vector32(0.0F, 0.0F, 0.0F);
    public final Color4 color = new Color4(1.0F, 1.0F, 1.0F, 1.0F);
    public boolean followCamera;
}
