/*
 * Static helper that projects a point onto a segment and clamps the result to the segment's ends.
 */
package collision2;

import vector.Vector32;

public abstract class SegmentClipper {
    public static final Vector32 zeroA = new Vector32( 0, 0, 0 );
    public static final Vector32 zeroB = new Vector32( 0, 0, 0 );
    public static final Vector32 zeroC = new Vector32( 0, 0, 0 );
    public static final float[] EMPTY_FLOATS = new float[0];

    // Closest point to backPoint on the segment from frontPoint to clipPoint
    public static Vector32 clipLine(Vector32 clipPoint, Vector32 frontPoint, Vector32 backPoint) {
        Vector32 dirA = new Vector32( clipPoint );
        dirA.subtract( frontPoint.x, frontPoint.y, frontPoint.z );
        dirA.normalize();
        Vector32 dirB = new Vector32( backPoint );
        dirB.subtract( frontPoint.x, frontPoint.y, frontPoint.z );
        float dotWithNormal = dirB.dot( dirA );
        // Projection length along the unit direction; zero or less means the foot lies at or
        // before frontPoint, which is returned itself, not copied.
        if( dotWithNormal <= 0 ) return frontPoint;
        Vector32 dirC = new Vector32( clipPoint );
        dirC.subtract( frontPoint.x, frontPoint.y, frontPoint.z );
        if( dotWithNormal >= dirC.length() ) return clipPoint;
        Vector32 cPoint = new Vector32( frontPoint );
        // Example: front (0,0,0), clip (4,0,0) and back (1,3,0) give projection 1, below the
        // length 4, so the result is (1,0,0).
        dirA.scale( dotWithNormal );
        cPoint.add( dirA.x, dirA.y, dirA.z );
        return cPoint;
    }
}
