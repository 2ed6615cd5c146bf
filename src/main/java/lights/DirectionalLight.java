/*
 * Direction and colour are final objects changed in place; by default a white light shines along
 * negative Y.
 */
package lights;

import colors.Color4;
import vector.Vector32;

/** A light of an environment that shines along a direction; it may turn with the camera. */
public class DirectionalLight {
    public final Vector32 direction = new Vector32(0.0F, -1.0F, 0.0F);
    public final Color4 color = new Color4(1.0F, 1.0F, 1.0F, 1.0F);
    public boolean followCamera;
}
