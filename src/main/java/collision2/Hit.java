package collision2;

import vector.Vector32;

public final class Hit {
    /**
     * Shared instance whose point is mutable; changing it would affect every user of MISS.
     */
    public static final Hit MISS = new Hit( Float.NaN, Float.NaN, Float.NaN );
    public final Vector32 point;

    public Hit(float x, float y, float z) {
        point = new Vector32( 0, 0, 0 );
        point.set( x, y, z );
    }

    public Hit( Vector32 point ) {
        this.point = new Vector32( 0, 0, 0 );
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
