/*
 * Holds a placement in place: the final fields keep one vector and one quaternion, which callers
 * change in place rather than replace.
 */
package scene;

import quaternion.Quaternion2;
import vector.Vector32;

/** Something placed in its object by a position and an orientation, as an anchor or a point of interest. */
public abstract class Transformable {
    public final Vector32 position = new Vector32();
    public final Quaternion2 orientation = new Quaternion2();
}
