package collision2;

import vector.Vector32;

public final class Triangle {
    public Vector32 pointA;
    public Vector32 pointB;
    public Vector32 pointC;

    public Triangle() {
        pointA = new Vector32( 0, 0, 0 ); pointB = new Vector32( 0, 0, 0 );
        pointC = new Vector32( 0, 0, 0 );
    }


    @Override
    public final boolean equals(Object other) {
        if ( other == null ) return false;
        if( Triangle.class != other.getClass() )
            return false;
        Triangle trigA = (Triangle) other;
        // Each point of this triangle must equal some point of the other, so vertex order does not
        // matter; duplicates are not counted, so (A,A,B) equals (A,B,B).
        if ( !( pointA.equals( trigA.pointA ) || pointA.equals( trigA.pointB ) || pointA.equals( trigA.pointC ) )
                || !( pointB.equals( trigA.pointA ) || pointB.equals( trigA.pointB ) || pointB.equals( trigA.pointC ) )
                    || !( pointC.equals( trigA.pointA ) || pointC.equals( trigA.pointB ) || pointC.equals( trigA.pointC ) )
            ) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // equals ignores vertex order and duplicates, so a triangle with repeated points can equal
        // triangles whose vertex sets differ; one shared value is the only hash consistent with it.
        return 0;
    }

    @Override
    public final String toString() {
        // The closing bracket follows a trailing comma.
        return "[" + pointA.toString() + "," + pointB.toString() + "," + pointC.toString() + ",]";
    }

    public Triangle(Vector32 a, Vector32 b, Vector32 c) {
        this.pointA = a;
        this.pointB = b;
        this.pointC = c;
    }
}
