/*
 * Serializable holder of a name, a scale and three fresh zero Vec3 values.
 */
package app.geometry;

import java.io.Serializable;

public class Placement implements Serializable {

    public float scale;

    public String name;

    public Vec3 origin = new Vec3(0f, 0f, 0f);

    public Vec3 target = new Vec3(0f, 0f, 0f);

    public Vec3 offset = new Vec3(0f, 0f, 0f);
}
