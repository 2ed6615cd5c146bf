package collision2;

import vector.Vector32;

public final class Hit {
    /**
     * Shared instance whose point is mutable; changing it would affect every user of MISS.
     */
    public static final Hit MISS = new Hit( Float.NaN, Float.NaN, Float.NaN );
    /** The miss, under the name the box tests return. */
    public static final Hit NONE = MISS;
    public final Vector32 point;
    /** The same vector as point: the move that takes a shape out of the other. */
    public final Vector32 penetration;

    public Hit(float x, float y, float z) {
        point = new Vector32( 0, 0, 0 );
        penetration = point;
        point.set( x, y, z );
    }

    public Hit( Vector32 point ) {
        this.point = new Vector32( 0, 0, 0 );
        this.penetration = this.point;
        this.point.set( point );
    }

    /**
     * NaN or any infinite component counts as a miss; every finite point, including zero, is a
     * hit.
     */
    public final boolean isHit() {
        if ( point.isNaN() ) return false;
        if ( point.isInfinite() ) return false;
        return true;
    }
}
