/*
 * groups starts empty; ObjParser appends one InnerArray of Point2D to it for each group.
 */
package app.obj;

import app.util.InnerArray;

/** What an ObjParser read: one list of points per group of the file, in file order. */
public final class ObjData {
    public final InnerArray groups = new InnerArray();
}
