/*
 * Gradient settings as public mutable fields: the centre starts at the origin, the radius at zero
 * and the flag off.
 */
package scene.floor;

import app.material.Material;
import vector.Vector32;

/** The floor grid's material: the centre and radius of its gradient, and whether it is on. */
public class GradientMaterial extends Material {
    public float radius;
    public Vector32 center = new Vector32(0.0F, 0.0F, 0.0F);
    public boolean enabled;
}
