/*
 * The base of the collision shapes. Each test exists under two names that call each other, so a
 * subclass must override at least one name of each pair, or a call recurses until
 * StackOverflowError. intersect picks the box or the group variant from the other form's runtime
 * type, and isSeparatedFrom negates its hit flag. transform, translate and copy are left entirely
 * to each subclass.
 */
package collision2;

import math.Matrix42;
import vector.Vector32;

/**
 * A collision shape of a physic body: an oriented box, or a group of them.
 * <p>
 * The two kinds name their tests differently (getBoundingVolume or flatten, collides or contains,
 * resolveOverlap or intersectBox ...). Each kind overrides one name of each test, and the other
 * name hands on to it, so a caller may use either.
 */
public abstract class PhysicForm {

    public BoundingVolume getBoundingVolume() {
        return flatten();
    }

    public BoundingVolume flatten() {
        return getBoundingVolume();
    }

    /**
     * The single-box tests take an OrientedBox, and the All variants take a BoxGroup.
     */
    public boolean collides(final OrientedBox other) {
        return contains(other);
    }

    public boolean contains(final OrientedBox other) {
        return collides(other);
    }

    public boolean collidesAll(final BoxGroup other) {
        return covers(other);
    }

    public boolean covers(final BoxGroup other) {
        return collidesAll(other);
    }

    public Hit resolveOverlap(final OrientedBox other) {
        return intersectBox(other);
    }

    public Hit intersectBox(final OrientedBox other) {
        return resolveOverlap(other);
    }

    public Hit resolveOverlapAll(final BoxGroup other) {
        return intersectGroup(other);
    }

    public Hit intersectGroup(final BoxGroup other) {
        return resolveOverlapAll(other);
    }

    public Hit separatingAxisHit(final OrientedBox other) {
        return farthestPoint(other);
    }

    public Hit farthestPoint(final OrientedBox other) {
        return separatingAxisHit(other);
    }

    public Hit separatingAxisHitAll(final BoxGroup other) {
        return farthestPointOf(other);
    }

    public Hit farthestPointOf(final BoxGroup other) {
        return separatingAxisHitAll(other);
    }

    /**
     * rotationAngle and minDistance are one test under two names; either may be the one a subclass
     * computes.
     */
    public float rotationAngle(final OrientedBox other, final Vector32 point) {
        return minDistance(other, point);
    }

    public float minDistance(final OrientedBox other, final Vector32 point) {
        return rotationAngle(other, point);
    }

    public float rotationAngleAll(final BoxGroup other, final Vector32 point) {
        return minDistanceTo(other, point);
    }

    public float minDistanceTo(final BoxGroup other, final Vector32 point) {
        return rotationAngleAll(other, point);
    }

    /** The separating axis test against a box or a group, whichever the other form is. */
    public Hit intersect(final PhysicForm other) {
        // A form that is not a BoxGroup is cast to OrientedBox, so any other kind of form throws
        // ClassCastException here.
        return other instanceof BoxGroup ? separatingAxisHitAll((BoxGroup) other) : separatingAxisHit((OrientedBox) other);
    }

    public boolean isSeparatedFrom(final PhysicForm other) {
        return !intersect(other).isHit();
    }

    /**
     * The axis is passed unchanged as the point argument of rotationAngle, as angleToGroup does
     * for groups.
     */
    public float angleToBox(final OrientedBox other, final Vector32 axis) {
        return rotationAngle(other, axis);
    }

    public float angleToGroup(final BoxGroup other, final Vector32 axis) {
        return rotationAngleAll(other, axis);
    }

    /**
     * Each returns a PhysicForm, so callers must use the result; whether the receiver changes as
     * well is up to the subclass.
     */
    public abstract PhysicForm transform(Matrix42 matrix);

    public abstract PhysicForm translate(Vector32 offset);

    public abstract PhysicForm copy();
}
