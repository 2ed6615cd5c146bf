/*
 * Line segment from a to b, stored in its own vectors filled through set.
 */
package collision2;

import vector.Vector32;

public final class Segment {
    public final Vector32 a;
    public final Vector32 b;

    public Segment( Vector32 a, Vector32 b ) {
        this.a = new Vector32(0, 0, 0);
        this.b = new Vector32(0, 0, 0);
        this.a.set( a );
        this.b.set( b );
    }
}
