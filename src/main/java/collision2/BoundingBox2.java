/*
 * Axis-aligned box that grows to enclose points. include widens min and max, then recomputes
 * extent as max minus min and center as their midpoint, so set and include keep the four vectors
 * in step. The ray test reads only min and max, and equality and hashing compare only those two,
 * since center and extent follow from them.
 */
package collision2;

import java.util.Objects;
import raycast.Ray3;
import vector.Vector32;

public final class BoundingBox2 implements BoundingVolume {
    public final Vector32 min;
    public final Vector32 max;
    public final Vector32 center;
    public final Vector32 extent;
    /** The extent, under the name the oriented box resets. */
    public final Vector32 dimensions;

    public BoundingBox2() {
        // An empty box has min at +infinity and max at -infinity, so the first include makes both
        // equal that point; center stays zero and extent stays -infinity until then.
        min = new Vector32( Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY );
        max = new Vector32( Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY );
        center = new Vector32( 0, 0, 0 );
        extent = new Vector32( Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY );
        // The same object as extent, not a copy, so a change to one shows in the other.
        dimensions = extent;
    }

    public final void include(Vector32 point) {
        min.set( Math.min( min.x, point.x ), Math.min( min.y, point.y ), Math.min( min.z, point.z ) );
        max.set( Math.max( max.x, point.x ), Math.max( max.y, point.y ), Math.max( max.z, point.z ) );
        extent.set( max );
        extent.subtract( min );
        center.set( max );
        center.add( min );
        center.scale( 0.5f );
    }

    /** Same as include. */
    public final void extend(Vector32 point) {
        include(point);
    }

    public final boolean intersects(Ray3 ray) {
        // Slab test against the three pairs of axis-aligned planes
        double t1 = ( min.x - ray.origin.x ) / ray.direction.x;
        double t2 = ( max.x - ray.origin.x ) / ray.direction.x;
        double tmin = Math.min( t1, t2 );
        double tmax = Math.max( t1, t2 );
        double t3 = ( min.y - ray.origin.y ) / ray.direction.y;
        double t4 = ( max.y - ray.origin.y ) / ray.direction.y;
        tmin = Math.max( tmin, Math.min( t3, t4 ) );
        tmax = Math.min( tmax, Math.max( t3, t4 ) );
        double t5 = ( min.z - ray.origin.z ) / ray.direction.z;
        double t6 = ( max.z - ray.origin.z ) / ray.direction.z;
        tmin = Math.max( tmin, Math.min( t5, t6 ) );
        tmax = Math.min( tmax, Math.max( t5, t6 ) );
        // Traced: a box from (0,0,0) to (2,2,2) and a ray from (-1,-1,-1) along (1,1,1) give entry
        // 1 and exit 3 on every axis, and 3 > 1 is a hit; a box wholly behind the origin gives
        // tmax at most 0 and fails.
        return tmax > Math.max( tmin, 0.0 );
    }

    /** Same as intersects. */
    public final boolean intersectRay(Ray3 ray) {
        return intersects(ray);
    }

    /**
     * Copies a into min and b into max as given, without sorting components, so the lower corner
     * has to come first.
     */
    public final void set(Vector32 a, Vector32 b) {
            min.set( a );
            max.set( b );
            extent.set( max );
            extent.subtract( min );
            center.set( max );
            center.add( min );
            center.scale( 0.5f );
    }

    @Override
    public final boolean equals(Object other) {
        if ( this == other ) return true;
        if( other == null || BoundingBox2.class != other.getClass() ) return false;
        BoundingBox2 temp = (BoundingBox2) other;
        if ( !min.equals( temp.min ) || !max.equals( temp.max ) ) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        return Objects.hash( min, max );
    }
}
