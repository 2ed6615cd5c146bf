/*
 * Shape built from oriented boxes that answers each containment, hit and distance query by looping
 * over its primitives and combining their answers. Boxes enter only through addUnique, which skips
 * a box whose eight corners already lie inside current primitives and otherwise stores a copy;
 * addAll, assign and copy all use it, so insertion order decides what is kept. transform and
 * translate change the primitives in place and return this group.
 */
package collision2;

import app.util.InnerArray;
import math.Matrix42;
import vector.Vector32;

public final class BoxGroup extends PhysicForm {
    public final InnerArray<OrientedBox> primitives;

    public BoxGroup() {
        super();
        primitives = new InnerArray<OrientedBox>();
    }

    @Override
    public BoundingVolume flatten() {
        // Unions every primitive into one fresh oriented box; an empty group returns that box as
        // constructed.
        OrientedBox result = new OrientedBox();
        for (OrientedBox box: primitives) result.union( box );
        return result;
    }

    @Override
    public final boolean contains(OrientedBox entity) {
        Vector32[] corners = entity.getCorners();
        boolean result = true;
        // Each corner needs only some primitive to hold it, so a box straddling two touching
        // primitives still counts as contained; in an empty group the first corner fails and the
        // result is false.
        for ( int index = 0; index < 8 && result; index++ ) {
            boolean any = false;
            for (OrientedBox box: primitives) {
                if ( box.containsPoint( corners[index] ) ) {
                    any = true;
                    break;
                }
            }
            if ( !any ) result = false;
        }
        return result;
    }

    @Override
    public final boolean covers(BoxGroup entity) {
        InnerArray<Vector32> list = new InnerArray<Vector32>(); boolean result = true;
        // Pools the corners of all of entity's primitives; an entity with no primitives leaves the
        // list empty, the loop below never runs, and the result is true.
        for (OrientedBox obb: entity.primitives ) {
            list.addAll( obb.getCorners() );
        }
        Vector32[] points = (Vector32[]) list.toArray();
        for (Vector32 point : points) {
            boolean any = false;
            for (OrientedBox obb: primitives ) {
                if ( obb.containsPoint( point ) ) {
                    any = true;
                    break;
                }
            }
            if ( !any ) {
                result = false;
                break;
            }
        }
        return result;
    }

    @Override
    public PhysicForm copy() {
        BoxGroup copy = new BoxGroup();
        // Goes through addUnique, so a primitive covered by ones copied before it is left out of
        // the copy.
        for ( OrientedBox box: primitives ) copy.addUnique( box.copy() );
        return copy;
    }

    // Sums the hit points of all primitives; infinite when none of them is hit
    @Override
    public final Hit intersectBox(OrientedBox entity) {
        Hit result = new Hit( 0, 0, 0 );
        for ( OrientedBox box: primitives ) {
            Hit hit = box.intersectBox( entity );
            if ( hit.isHit() ) result.point.add( hit.point );
        }
        if ( result.point.isEmpty() ) result.point.setValues( Float.POSITIVE_INFINITY,
                Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY );
        return result;
    }

    @Override
    public final Hit intersectGroup(BoxGroup entity) {
        Hit result = new Hit( 0, 0, 0 );
        for ( OrientedBox box: primitives ) {
            Hit hit = box.intersectGroup( entity );
            // Same summing as intersectBox, but each primitive is tested against the whole other
            // group.
            if ( hit.isHit() ) result.point.add( hit.point );
        }
        if ( result.point.isEmpty() ) result.point.setValues( Float.POSITIVE_INFINITY,
                Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY );
        return result;
    }

    @Override
    public final Hit farthestPoint(OrientedBox entity) {
        Hit result = new Hit( 0, 0, 0 );
        for ( OrientedBox box: primitives ) {
            Hit hit = box.farthestPoint( entity );
            // Keeps the hit point of greatest length, starting from the zero vector, so the result
            // is the hit farthest from the origin.
            if ( hit.isHit() && hit.point.length() > result.point.length() ) result.point.set( hit.point );
        }
        if ( result.point.isEmpty() ) result.point.setValues( Float.POSITIVE_INFINITY,
                Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY );
        return result;
    }

    @Override
    public final Hit farthestPointOf(BoxGroup entity) {
        Hit result = new Hit( 0, 0, 0 );
        for ( OrientedBox box: primitives ) {
            Hit hit = box.farthestPointOf( entity );
            if ( hit.isHit() && hit.point.length() > result.point.length() ) result.point.set( hit.point );
        }
        if ( result.point.isEmpty() ) result.point.setValues( Float.POSITIVE_INFINITY,
                Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY );
        return result;
    }

    @Override
    public final float minDistance(OrientedBox entity, Vector32 direction) {
        float result = Float.MAX_VALUE;
        for ( OrientedBox primitive: primitives ) {
            float distance = primitive.minDistance( entity, direction );
            // Chooses by absolute value but keeps the sign: distances 3, -1 and 2 give -1; an
            // empty group returns Float.MAX_VALUE.
            if ( Math.abs( distance ) < Math.abs( result ) ) result = distance;
        }
        return result;
    }

    @Override
    public final float minDistanceTo(BoxGroup entity, Vector32 direction) {
        float result = Float.MAX_VALUE;
        for ( OrientedBox other: entity.primitives ) {
            // Calls this group's minDistance once per primitive of entity, giving the smallest
            // over every pair of boxes.
            float distance = minDistance( other, direction );
            if ( Math.abs( distance ) < Math.abs( result ) ) result = distance;
        }
        return result;
    }

    @Override
    public PhysicForm transform(Matrix42 matrix) {
        transformAll( matrix );
        return this;
    }

    @Override public final PhysicForm translate(Vector32 point) {
        for ( OrientedBox box: primitives ) {
            // Every primitive is given the same point through setTranslation.
            box.setTranslation( point );
        }

        return this;
    }

    public final void addUnique(OrientedBox entity) {
        // Adding a large box after a smaller one it encloses keeps both, while the reverse order
        // keeps only the large one.
        if ( !contains( entity ) ) {
            OrientedBox copy = entity.copy();
            primitives.add( copy );
        }
    }

    public final void addAll(BoxGroup entity) {
        for ( OrientedBox box: entity.primitives ) {
            addUnique( box );
        }
    }

    public final void transformAll( Matrix42 matrix ) {
        for ( OrientedBox box: primitives ) {
            box.setTransform( matrix );
        }
    }

    public final void assign( BoxGroup entity ) {
        primitives.clear();
        for ( OrientedBox box: entity.primitives ) {
            addUnique( box );
        }
    }
}
