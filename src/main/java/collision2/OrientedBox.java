/*
 * Models a box with any orientation in 3D as a local box (`bounds`), three unit axes and a world
 * center, joined by `matrix` and its inverse. updateMatrix writes the axes and center into
 * `matrix` and recomputes `inverseMatrix`, and each setter that changes an axis or the center ends
 * by calling it, directly or through setPose. Queries either bring world points and rays into
 * local space through `inverseMatrix` and compare them with `bounds`, or send local corners out
 * through `matrix`. Box-against-box tests project both boxes onto face axes and cross-product
 * axes, and each `...All` variant loops over a BoxGroup's primitives, casting each one to
 * OrientedBox.
 */
package collision2;

import app.render2.CameraAdapter;
import app.text.Strings2;
import app.util.InnerArray;
import raycast.Ray2;
import raycast.Ray3;
import raycast.RayHit;
import math.Matrix42;
import vector.Vector32;
import quaternion.Quaternion2;
import cameras.Renderable2;

public final class OrientedBox extends PhysicForm implements BoundingVolume {
  /**
   * World position of the box; updateMatrix writes it into the translation slots of `matrix`, and
   * setTranslation moves it by an offset.
   */
  public final Vector32 center = new Vector32(0, 0, 0);
  /**
   * Local-to-world transform rebuilt by updateMatrix: a local point (x,y,z) maps to center +
   * x·axisX + y·axisY + z·axisZ.
   */
  public final Matrix42 matrix = new Matrix42();
  /**
   * Box in local space; setPose makes it symmetric about the local origin, so its min and max are
   * minus and plus half the extents.
   */
  public final BoundingBox2 bounds = new BoundingBox2();
  /**
   * Inverse of `matrix`, recomputed together with it in updateMatrix; used to bring world points
   * and rays into local space.
   */
  public final Matrix42 inverseMatrix = new Matrix42();
  /**
   * The three axis fields are the box's local directions; setPose, rotate and applyTransform
   * normalize them after each change, and updateMatrix writes them as the first three columns of
   * `matrix`.
   */
  public final Vector32 axisZ = Strings2.cloneFrom(Vector32.UNIT_Z,Vector32.UNIT_Z);
  public final Vector32 axisX = Strings2.cloneFrom(Vector32.UNIT_X,Vector32.UNIT_X);
  public final Vector32 axisY = Strings2.cloneFrom(Vector32.UNIT_Y,Vector32.UNIT_Y);

  /**
   * No updateMatrix call happens here, so `matrix` and `inverseMatrix` hold whatever a new
   * Matrix42 holds until a setter runs.
   */
  public OrientedBox() {
  }

  /**
   * Axis-aligned box of the given full size centered at the origin; the axes passed in are fresh
   * copies of this box's starting axes.
   */
  public OrientedBox(final Vector32 extents) {
    setPose(extents,new Vector32(axisX),new Vector32(axisY),new Vector32(axisZ),new Vector32(0,0,0));
  }

  public OrientedBox(final OrientedBox other) {
    copyFrom(other);
  }

  /**
   * The three direction arguments are normalized in place, so the caller's vectors change; setPose
   * then copies their components into this box's own axes.
   */
  public OrientedBox(final Vector32 extents,final Vector32 xDirection,final Vector32 yDirection,final Vector32 zDirection,final Vector32 position) {
    xDirection.normalize();    yDirection.normalize();    zDirection.normalize();
    setPose(extents,xDirection,yDirection,zDirection,position);
  }

  /**
   * Builds the twelve edges in world space by starting at the min corner and adding the axes
   * scaled by the full extents. Edges 0–3 run along axisX, 4–7 along axisY and 8–11 along axisZ,
   * and each edge in a group starts from min plus a different mix of the other two offsets;
   * collectEdgeCandidates reads them in these groups of four.
   */
  public final Edge[] edges() {
    final var min1 = getMin();
    final var extents = getExtents();
    final var offSetA = new Vector32[3];
    final var offsetX = Strings2.cloneFrom(axisX,axisX);
    offsetX.scale(extents.x);
    offSetA[0] = offsetX;
    final var offsetY = Strings2.cloneFrom(axisY,axisY);
    offsetY.scale(extents.y);
    offSetA[1] = offsetY;
    final var offsetZ = Strings2.cloneFrom(axisZ,axisZ);
    offsetZ.scale(extents.z);
    offSetA[2] = offsetZ;
    final var edges1 = new Edge[12];
    final var start0 = new Vector32(min1);
    final var end0 = new Vector32(min1);
    end0.plus(offSetA[0]);
    edges1[0] = new Edge(start0,end0);
    final var start1 = new Vector32(min1);
    start1.plus(offSetA[1]);
    final var end1 = new Vector32(min1);
    end1.plus(offSetA[1]);
    end1.plus(offSetA[0]);
    edges1[1] = new Edge(start1,end1);
    final var start2 = new Vector32(min1);
    start2.plus(offSetA[2]);
    final var end2 = new Vector32(min1);
    end2.plus(offSetA[2]);
    end2.plus(offSetA[0]);
    edges1[2] = new Edge(start2,end2);
    final var start3 = new Vector32(min1);
    start3.plus(offSetA[2]);
    start3.plus(offSetA[1]);
    final var end3 = new Vector32(min1);
    end3.plus(offSetA[2]);
    end3.plus(offSetA[1]);
    end3.plus(offSetA[0]);
    edges1[3] = new Edge(start3,end3);
    final var start4 = new Vector32(min1);
    final var end4 = new Vector32(min1);
    end4.plus(offSetA[1]);
    edges1[4] = new Edge(start4,end4);
    final var start5 = new Vector32(min1);
    start5.plus(offSetA[2]);
    final var end5 = new Vector32(min1);
    end5.plus(offSetA[2]);
    end5.plus(offSetA[1]);
    edges1[5] = new Edge(start5,end5);
    final var start6 = new Vector32(min1);
    start6.plus(offSetA[0]);
    final var end6 = new Vector32(min1);
    end6.plus(offSetA[0]);
    end6.plus(offSetA[1]);
    edges1[6] = new Edge(start6,end6);
    final var start7 = new Vector32(min1);
    start7.plus(offSetA[2]);
    start7.plus(offSetA[0]);
    final var end7 = new Vector32(min1);
    end7.plus(offSetA[2]);
    end7.plus(offSetA[1]);
    end7.plus(offSetA[0]);
    edges1[7] = new Edge(start7,end7);
    final var start8 = new Vector32(min1);
    final var end8 = new Vector32(min1);
    end8.plus(offSetA[2]);
    edges1[8] = new Edge(start8,end8);
    final var start9 = new Vector32(min1);
    start9.plus(offSetA[0]);
    final var end9 = new Vector32(min1);
    end9.plus(offSetA[0]);
    end9.plus(offSetA[2]);
    edges1[9] = new Edge(start9,end9);
    final var start10 = new Vector32(min1);
    start10.plus(offSetA[1]);
    final var end10 = new Vector32(min1);
    end10.plus(offSetA[1]);
    end10.plus(offSetA[2]);
    edges1[10] = new Edge(start10,end10);
    final var start11 = new Vector32(min1);
    start11.plus(offSetA[0]);
    start11.plus(offSetA[1]);
    final var end11 = new Vector32(min1);
    end11.plus(offSetA[2]);
    end11.plus(offSetA[1]);
    end11.plus(offSetA[0]);
    edges1[11] = new Edge(start11,end11);
    return edges1;
  }

  /**
   * Slab test done in local space, where the box is axis-aligned: the ray is moved into the box
   * frame, and the interval of t inside all three slab pairs is intersected. An invalid box
   * returns MISS without testing.
   */
  public final RayHit intersectRay(final Ray3 ray) {
    if (!isValid()) return RayHit.MISS;
    // The direction takes only the linear part of the inverse, with the translation zeroed, while
    // the origin takes the full inverse.
    final var tMatrix = new Matrix42(inverseMatrix);
    tMatrix.setTranslation(0,0,0);
    final var origin = new Vector32(0,0,0);
    final var direction = new Vector32(0,0,0);
    origin.set(ray.origin);
    origin.transform(inverseMatrix);
    direction.set(ray.direction);
    direction.transform(tMatrix);
    // For each axis the two plane crossings are ordered with min/max and then narrowed by the
    // running interval. Example: bounds x from −1 to 1, local origin x −3, direction x 1 gives
    // tNear 2 and tFar 4. A zero direction component gives infinities, which keep the interval
    // open when the origin lies strictly between that slab pair and close it when the origin lies
    // outside.
    double tNearX = (bounds.min.x - origin.x) / direction.x;
    double tFarX = (bounds.max.x - origin.x) / direction.x;
    double tMinX = Math.min(tNearX, tFarX);
    double tMaxX = Math.max(tNearX, tFarX);
    double tNearY = (bounds.min.y - origin.y) / direction.y;
    double tFarY = (bounds.max.y - origin.y) / direction.y;
    double tMinY = Math.max(tMinX, Math.min(tNearY, tFarY));
    double tMaxY = Math.min(tMaxX, Math.max(tNearY, tFarY));
    double tNearZ = (bounds.min.z - origin.z) / direction.z;
    double tFarZ = (bounds.max.z - origin.z) / direction.z;
    double tMinZ = Math.max(tMinY, Math.min(tNearZ, tFarZ));
    double tMaxZ = Math.min(tMaxY, Math.max(tNearZ, tFarZ));
    // A hit needs the far crossing beyond both the near crossing and zero. The near distance is
    // returned when it lies ahead of the origin; otherwise the far one is returned, which is the
    // exit point for a ray starting inside. Example: interval (−1, 1) returns 1.
    return tMaxZ > Math.max(tMinZ,0) ? new RayHit((float) (tMinZ > 0 ? tMinZ:tMaxZ)):RayHit.MISS;
  }

  /**
   * Maps the local max corner to world space; with rotated axes this is one world corner rather
   * than a componentwise maximum, and getMin likewise gives the opposite corner.
   */
  public final Vector32 getMax() {
    final var max = Strings2.cloneFrom(bounds.max,bounds.max);
    max.transform(matrix);
    return max;
  }

  public final Vector32 getMin() {
    final var min = Strings2.cloneFrom(bounds.min,bounds.min);
    min.transform(matrix);
    return min;
  }

  /**
   * Returns a copy, so edits by the caller cannot reach the box or put `matrix` out of step with
   * `inverseMatrix`.
   */
  public final Matrix42 getMatrix() {
    return new Matrix42(matrix);
  }

  /**
   * Restores unit axes and a zero center, then sets min to +infinity and max to −infinity, so
   * isValid stays false until a setter supplies real bounds.
   */
  public final void reset() {
    axisX.set(Strings2.cloneFrom(Vector32.UNIT_X,Vector32.UNIT_X));
    axisZ.set(Strings2.cloneFrom(Vector32.UNIT_Z,Vector32.UNIT_Z));
    axisY.set(Strings2.cloneFrom(Vector32.UNIT_Y,Vector32.UNIT_Y));
    center.setZero();
    updateMatrix();
    bounds.max.assign(Float.NEGATIVE_INFINITY,Float.NEGATIVE_INFINITY,Float.NEGATIVE_INFINITY);
    bounds.min.assign(Float.POSITIVE_INFINITY,Float.POSITIVE_INFINITY,Float.POSITIVE_INFINITY);
    bounds.center.setZero();
    bounds.dimensions.assign(Float.POSITIVE_INFINITY,Float.POSITIVE_INFINITY,Float.POSITIVE_INFINITY);
  }

  /**
   * Zero extents with non-zero axes; union and expand check this together with isValid to decide
   * whether an invalid box still counts as having content.
   */
  public final boolean isDegenerate() {
    return getExtents().isZero() && !axisZ.isZero() && !axisX.isZero() && !axisY.isZero();
  }

  /** True for a box of zero size, whatever its axes. */
  public final boolean isEmpty() {
    return getExtents().isZero();
  }

  /**
   * Local bounds must be finite, free of NaN and ordered on each component. Equality is allowed,
   * so a zero-size box passes; every axis must also be non-zero.
   */
  public final boolean isValid() {
    var validExtent = !bounds.min.hasNaN() && !bounds.max.hasNaN();
    validExtent = validExtent && !bounds.min.isInfinite() &&
            !bounds.max.isInfinite();
    validExtent = validExtent && bounds.min.x <= bounds.max.x &&
            bounds.min.y <= bounds.max.y &&
            bounds.min.z <= bounds.max.z;
    validExtent = validExtent && !axisZ.isZero() && !axisX.isZero() && !axisY.isZero();
    return validExtent;
  }

  /**
   * The axes get only the linear part of m and are then renormalized, so scale in m turns the axes
   * but never resizes the box; the center takes the full transform. Example: m scaling by 2 and
   * translating by (1,0,0) leaves axisX at (1,0,0) and moves center (1,0,0) to (3,0,0).
   */
  public final void applyTransform(final Matrix42 m) {
    final Matrix42 toDecompose = new Matrix42(m);
    toDecompose.setTranslation(0,0,0);
    axisX.transform(toDecompose);
    axisX.normalize();
    axisY.transform(toDecompose);
    axisY.normalize();
    axisZ.transform(toDecompose);
    axisZ.normalize();
    center.transform(m);
    updateMatrix();
  }

  public final void applyRotation(final Quaternion2 q) {
    rotate(q);
  }

  /**
   * Rotates about the box's own center, which stays unchanged. Renormalizing each axis stops
   * rounding from drifting their lengths over repeated rotations.
   */
  public final void rotate(final Quaternion2 q) {
    axisX.rotate(q);
    axisX.normalize();
    axisY.rotate(q);
    axisY.normalize();
    axisZ.rotate(q);
    axisZ.normalize();
    updateMatrix();
  }

  /**
   * Extents are measured from the other box in world terms. Its axes are passed directly because
   * setPose copies their components, and its center is cloned.
   */
  public final void copyFrom(final OrientedBox other) {
    this.setPose(other.getExtents(),other.axisX,other.axisY,other.axisZ,Strings2.cloneFrom(other.center,other.center));
  }

  /**
   * Rebuilds the local bounds as [−extents/2, extents/2]; extents (2,4,6) give (−1,−2,−3) to
   * (1,2,3). Axes are copied by component and the center with set, so the arguments may be this
   * box's own fields, as in setCenterKeepAxes and expand.
   */
  public final void setPose(final Vector32 extents,final Vector32 xDirection,final Vector32 yDirection,final Vector32 zDirection,final Vector32 position) {
    final var halfMin = new Vector32(extents);
    halfMin.scale(-0.5f);
    final var halfMax = new Vector32(extents);
    halfMax.scale(0.5f);
    bounds.set(halfMin,halfMax);
    axisX.setComponents(xDirection.x,xDirection.y,xDirection.z);
    axisX.normalize();
    axisY.setComponents(yDirection.x,yDirection.y,yDirection.z);
    axisY.normalize();
    axisZ.setComponents(zDirection.x,zDirection.y,zDirection.z);
    axisZ.normalize();
    center.set(position);
    updateMatrix();
  }

  /**
   * Size is max − min and the center is their midpoint; min (0,0,0) and max (2,4,6) give size
   * (2,4,6) at (1,2,3) with world-aligned axes. The unit constants are only read by setPose.
   */
  public final void setAxisAligned(final Vector32 min,final Vector32 max) {
    final var size = Strings2.cloneFrom(max,max);
    size.subtract(min.x,min.y,min.z);
    final var unitX = Vector32.UNIT_X;
    final var unitY = Vector32.UNIT_Y;
    final var unitZ = Vector32.UNIT_Z;
    final var middle = new Vector32(max);
    middle.add(min.x,min.y,min.z);
    middle.scale(0.5f);
    setPose(
            size,
            unitX,
            unitY,
            unitZ,
            middle
    );
  }

  /**
   * Resizes the box to new extents and keeps its current center and axes, because setPose receives
   * this box's own fields as inputs.
   */
  public final void setCenterKeepAxes(final Vector32 extents) {
    setPose(extents,axisX,axisY,axisZ,center);
  }

  /**
   * Moves the box by v rather than placing it at v.
   */
  public final void setTranslation(final Vector32 v) {
    center.add(v.x,v.y,v.z);
    updateMatrix();
  }

  /**
   * Column-major layout: slots 0–2 hold axisX, 4–6 axisY, 8–10 axisZ and 12–14 the center, with
   * bottom row 0,0,0,1. The inverse is rebuilt from the same values each time so the two stay in
   * step.
   */
  public final void updateMatrix() {
    matrix.values[0] = axisX.x;
    matrix.values[4] = axisY.x;
    matrix.values[8] = axisZ.x;
    matrix.values[12] = center.x;
    matrix.values[1] = axisX.y;
    matrix.values[5] = axisY.y;
    matrix.values[9] = axisZ.y;
    matrix.values[13] = center.y;
    matrix.values[2] = axisX.z;
    matrix.values[6] = axisY.z;
    matrix.values[10] = axisZ.z;
    matrix.values[14] = center.z;
    matrix.values[3] = 0;
    matrix.values[7] = 0;
    matrix.values[11] = 0;
    matrix.values[15] = 1;
    inverseMatrix.setValues(matrix.values);
    inverseMatrix.invert();
  }

  /**
   * World axis-aligned box that grows to contain all eight corners; an invalid box returns a new,
   * unextended BoundingBox2.
   */
  @Override
  public BoundingVolume getBoundingVolume() {
    final var bp = new BoundingBox2();
    if (isValid()) {
      final var points = getCorners();
      for (final var point: points){
        bp.extend(point);
      }
    }
    return bp;
  }

  /**
   * Separating-axis test on half extents that reports only whether the boxes overlap. The first
   * check rejects pairs whose half-diagonal lengths sum to less than the distance between centers.
   */
  @Override
  public final boolean collides(final OrientedBox other) {
    final var extents = getExtents();
    extents.scale(0.5f);
    final var otherExtents = other.getExtents();
    otherExtents.scale(0.5f);
    final Vector32 vectorBetween = other.getCenter();
    final var ownCenter = getCenter();
    vectorBetween.subtract(ownCenter.x,ownCenter.y,ownCenter.z);
    if (extents.length() + otherExtents.length() < vectorBetween.length()) {
      return Hit.NONE.isHit();
    }
    // The upper 3×3 of inverse·other.matrix holds the other box's axes expressed in this box's
    // frame; absR holds their absolute values, which turn extents into projected radii.
    final var R = new Matrix42(inverseMatrix);
    R.multiply(other.matrix);
    final var absR = new Matrix42();
    for (var i=0; i<R.values.length; i++) {
      absR.values[i] = Math.abs(R.values[i]);
    }
    final var localPenetration = new Vector32(0,0,0);
    float[] aExtent = {extents.x, extents.y,extents.z};
    Vector32[] axis = {axisX,axisY,axisZ};
    var minimumDepth = Float.POSITIVE_INFINITY;
    for (var i=0; i<3; i++) {
      final var ra = aExtent[i];
      // Slots i, i+4 and i+8 form row i of the column-major R, so rb is the other box's half
      // extents projected onto this box's axis i.
      final var rb = otherExtents.dotComponents(absR.values[i],absR.values[i+4],absR.values[i+8]);
      final var distance = Math.abs(axis[i].dot(vectorBetween));
      if (ra + rb < distance) return Hit.NONE.isHit();
      localPenetration.set(axis[i]);
      final var signum = Math.signum(localPenetration.dot(vectorBetween));
      localPenetration.scale(signum == 0 ? 1 : -signum);
      minimumDepth = aExtent[i] + rb - distance;
    }
    float[] bExtent = {otherExtents.x, otherExtents.y,otherExtents.z};
    Vector32[] bAxis = {other.axisX,other.axisY,other.axisZ};
    for (var i=0; i<3; i++) {
      final var row = i*4;
      // Slots row..row+2 form column i, the other box's axis i in this frame, so ra is this box's
      // half extents projected onto that axis.
      final var ra = extents.dotComponents(absR.values[row],absR.values[row+1],absR.values[row+2]);
      final var rb = bExtent[i];
      final var distance = Math.abs(bAxis[i].dot(vectorBetween));
      if (rb + ra < distance) return Hit.NONE.isHit();
      localPenetration.set(bAxis[i]);
      final var signum = Math.signum(localPenetration.dot(vectorBetween));
      localPenetration.scale(signum == 0 ? 1 : -signum);
      minimumDepth = aExtent[i] + ra - distance;
    }
    // The nine remaining candidate axes are the cross products of one axis from each box.
    for (var i=0; i<3; i++) {
      final var j = (i + 1) % 3;
      final var l = (i+2)%3;
      for (var k=0; k<3; k++) {
        final var l0 = (k*4);
        final var ra = aExtent[l] * absR.values[i+l0] + aExtent[i] * absR.values[l+l0];
        final var rb = bExtent[(k+2)%3] * absR.values[((l0+4)%12)+j] + bExtent[(k+1)%3] * absR.values[((l0+8)%12)+j];
        final var distance = Math.abs(axis[i].dot(vectorBetween) * R.values[l+l0] - axis[l].dot(vectorBetween) * R.values[i+l0]);
        if (ra + rb < distance) return Hit.NONE.isHit();
      }
    }
    localPenetration.scale((float)Math.max(minimumDepth,0.01));
    return new Hit(localPenetration).isHit();
  }

  /**
   * Each primitive is cast to OrientedBox. The result is true only if every one collides, and an
   * empty group gives true.
   */
  @Override
  public final boolean collidesAll(final BoxGroup boxGroup) {
    final var obs = boxGroup.primitives;
    for (var i = 0; i < obs.size; i++) {
      if (!collides((OrientedBox) obs.items[i])) {
        return false;
      }
    }
    return true;
  }

  /**
   * Compares corners in any order within 0.0001: each corner of this box must match some corner of
   * o, so boxes with the same shape and place but relabelled axes count as equal.
   */
  @Override
  public final boolean equals(final Object o) {
    if ((o instanceof OrientedBox)){
      final var corners = getCorners();
      final var corners1 = ((OrientedBox)o).getCorners();
      for (final var thisCorner:corners) {
        boolean missing = true;
        for (final var thatCorner: corners1) {
          if (thisCorner.epsilonEquals(thatCorner,0.0001f)) {
            missing = false;
            break;
          }
        }
        if (missing) return false;
      }
      return true;
    }
    return false;
  }

  /**
   * Projects both corner sets onto the six face axes and, on each axis, shifts this box's interval
   * so it covers the other's. The shifts add up in `response`; a zero total returns Hit.NONE.
   */
  @Override
  public final Hit resolveOverlap(final OrientedBox other) {
    final var response = new Vector32(0,0,0);
    final var axies = new Vector32[]{axisX,axisY,axisZ,other.axisX,other.axisY,other.axisZ};
    final var myCorners = getCorners();
    final var otherCorners = other.getCorners();
    for (final var axis : axies) {
      var myMinProjection = Float.POSITIVE_INFINITY;
      var myMaxProjection = Float.NEGATIVE_INFINITY;
      var otherMinProjection = Float.POSITIVE_INFINITY;
      var otherMaxProjection = Float.NEGATIVE_INFINITY;
      for (final var myCorner : myCorners) {
        myMinProjection = Math.min(myMinProjection,myCorner.dot(axis));
        myMaxProjection = Math.max(myMaxProjection,myCorner.dot(axis));
      }
      for (final var otherCorner : otherCorners) {
        otherMinProjection = Math.min(otherMinProjection,otherCorner.dot(axis));
        otherMaxProjection = Math.max(otherMaxProjection,otherCorner.dot(axis));
      }
      // If the other box's interval on any axis is wider than this box's, covering it is
      // impossible and no shift is returned.
      if (Math.abs(otherMaxProjection - otherMinProjection) > Math.abs(myMaxProjection - myMinProjection)) {
        return Hit.NONE;
      }
      if (myMinProjection > otherMinProjection || otherMaxProjection > myMaxProjection)  {
        // Takes whichever end-alignment shift is smaller in magnitude, and the min-end shift on a
        // tie. Example: this [0,4], other [3,5] gives 1 (max ends) against 3 (min ends), so the
        // shift is 1 and this interval becomes [1,5].
        var penetration = otherMaxProjection - myMaxProjection;
        final var minPenetration = otherMinProjection - myMinProjection;
        penetration = Math.abs(penetration) < Math.abs(minPenetration) ? penetration:minPenetration;
        response.add(axis.x * penetration, axis.y * penetration, axis.z * penetration);
        // Shifts the local corner copies, not the box, so later axes project the already-moved
        // corners.
        for (final var myCorner : myCorners) { myCorner.add(axis.x * penetration, axis.y * penetration, axis.z * penetration);  }
      }
    }
    return response.isZero() ? Hit.NONE : new Hit(response);
  }

  /**
   * Keeps the longest penetration among the hits. When there is none, penetration becomes
   * +infinity in every component, which marks that no hit was found.
   */
  @Override
  public final Hit resolveOverlapAll(final BoxGroup other) {
    final var hit = new Hit(0,0,0);
    final var items = other.primitives;
    for (var i = 0; i < items.size; i++) {
      final var response = resolveOverlap((OrientedBox) items.items[i]);
      if (response.isHit() && response.penetration.length() > hit.penetration.length())
        hit.penetration.set(response.penetration);
    }
    if (hit.penetration.isZero()) hit.penetration.assign(Float.POSITIVE_INFINITY,Float.POSITIVE_INFINITY,Float.POSITIVE_INFINITY);
    return hit;
  }

  /**
   * Separating-axis test that returns a push vector. It uses the smallest overlap found on the six
   * face axes, oriented from the other box toward this one.
   */
  @Override
  public final Hit separatingAxisHit(final OrientedBox other) {
    // Allows a gap up to 0.001 along an axis, so boxes that are just touching still count as a
    // hit.
    final var tolerance = 0.001;
    final var extents = getExtents();
    extents.scale(0.5f);
    final var otherExtents = other.getExtents();
    otherExtents.scale(0.5f);
    final Vector32 vectorBetween = other.getCenter();
    final var ownCenter = getCenter();
    vectorBetween.subtract(ownCenter.x,ownCenter.y,ownCenter.z);
    if (extents.length() + otherExtents.length() < vectorBetween.length()) {
      return Hit.NONE;
    }
    // Rotation of B's frame relative to A's frame
    final var R = new Matrix42(inverseMatrix);
    R.multiply(other.matrix);
    final var absR = new Matrix42();
    for (var i=0; i<R.values.length; i++) {
      absR.values[i] = Math.abs(R.values[i]);
    }
    final var localPenetration = new Vector32(0,0,0);
    var minimumDepth = Float.POSITIVE_INFINITY;
    var ra = 0f;
    var rb = 0f;
    // Test Ax, Ay and Az
    float[] aExtent = {extents.x, extents.y,extents.z};
    Vector32[] axis = {axisX,axisY,axisZ};
    for (var i=0; i<3; i++) {
      ra = aExtent[i];
      rb = otherExtents.dotComponents(absR.values[i],absR.values[i+4],absR.values[i+8]);
      final var distance = Math.abs(axis[i].dot(vectorBetween));
      // separated along this axis
      if (ra + rb < distance - tolerance) { return Hit.NONE;}
      // Keeps the face axis with the smallest overlap ra + rb − distance. Its sign is flipped
      // against vectorBetween, which runs from this center to the other's, so the result points
      // away from the other box.
      if (ra + rb - distance < minimumDepth) {
        localPenetration.set(axis[i]);
        final var dot = localPenetration.dot(vectorBetween);
        final var signum = Math.signum(dot);
        localPenetration.scale(signum == 0 ? 1 : -signum);
        minimumDepth = ra + rb - distance;
      }
    }
    // Test Bx, By and Bz
    float[] bExtent = {otherExtents.x, otherExtents.y,otherExtents.z};
    Vector32[] bAxis = {other.axisX,other.axisY,other.axisZ};
    for (var i=0; i<3; i++) {
      final var row = i*4;
      ra = extents.dotComponents(absR.values[row],absR.values[row+1],absR.values[row+2]);
      rb = bExtent[i];
      final var distance = Math.abs(bAxis[i].dot(vectorBetween));
      // separated along this axis
      if (rb + ra < distance - tolerance) { return Hit.NONE;}
      if (rb + ra - distance < minimumDepth) {
        localPenetration.set(bAxis[i]);
        final var dot = localPenetration.dot(vectorBetween);
        final var signum = Math.signum(dot);
        localPenetration.scale(signum == 0 ? 1 : -signum);
        minimumDepth = rb + ra - distance;
      }
    }
    // Cross products of the axes.
    for (var i=0; i<3; i++) {
      final var j = (i + 1) % 3;
      final var l = (i+2)%3;
      for (var k=0; k<3; k++) {
        final var l0 = (k*4);
        // Ai x Bk (axis)
        ra = aExtent[l] * absR.values[i+l0] + aExtent[i] * absR.values[l+l0];
        rb = bExtent[(k+2)%3] * absR.values[((l0+4)%12)+j] + bExtent[(k+1)%3] * absR.values[((l0+8)%12)+j];
        final var distance = Math.abs(axis[i].dot(vectorBetween) * R.values[l+l0] - axis[l].dot(vectorBetween) * R.values[i+l0]);
        if (ra + rb < distance - tolerance) return Hit.NONE;
      }
    }
    // Depth is floored at 0.01 so a hit never has zero length; example: an overlap of 0.004
    // becomes 0.01, while 0.5 stays 0.5.
    localPenetration.scale((float)Math.max(minimumDepth,0.01));
    return new Hit(localPenetration);
  }

  /**
   * Same selection and +infinity marker as resolveOverlapAll, using separatingAxisHit for each
   * primitive.
   */
  @Override
  public final Hit separatingAxisHitAll(final BoxGroup other) {
    final var hit = new Hit(0,0,0);
    final var items = other.primitives;
    for (var i = 0; i < items.size; i++) {
      final var response = separatingAxisHit((OrientedBox) items.items[i]);
      if (response.isHit() && response.penetration.length() > hit.penetration.length())
        hit.penetration.set(response.penetration);
    }
    if (hit.penetration.isZero()) hit.penetration.assign(Float.POSITIVE_INFINITY,Float.POSITIVE_INFINITY,Float.POSITIVE_INFINITY);
    return hit;
  }

  /**
   * For each corner of this box, finds points inside `other` that lie on the circle the corner
   * traces around the box center, and measures their angle to the other box's planes. The
   * smallest-magnitude signed difference in degrees is returned, or Float.MAX_VALUE when no such
   * point is found.
   */
  @Override
  public final float rotationAngle(final OrientedBox other, final Vector32 point) {
    final var axies3 = new Vector32[3];
    final var axisA = new Vector32(other.copyAxisX());
    axisA.normalize();
    axies3[0] = axisA;
    final var axisB = new Vector32(other.copyAxisY());
    axisB.normalize();
    axies3[1] = axisB;
    final var axisC = new Vector32(other.copyAxisZ());
    axisC.normalize();
    axies3[2] = axisC;
    final var direction = new Vector32(point);
    direction.normalize();
    final var intersection = new Vector32(0,0,0);
    final var limits = new Vector32[]{other.getMin(), other.getMax()};
    // planes through the other box's min and max corner, one pair per axis
    final var planes = new Ray2[6];
    var planeCount = 0;
    for (final var axis : axies3) {
      for (final var limitPoint : limits) {
        planes[planeCount++] = new Ray2(axis,limitPoint);
      }
    }
    final var boxCenter = getCenter();
    final var corners = getCorners();
    var penetrationDepth = Float.MAX_VALUE;
    for (final var corner : corners) {
      final var cornerAxies = Strings2.cloneFrom(corner,corner);
      cornerAxies.subtract(boxCenter.x,boxCenter.y,boxCenter.z);
      cornerAxies.normalize();
      final var limit = corner.distance(boxCenter);
      direction.normalize();
      final var speed = -direction.dot(corner);
      intersection.set(direction);
      for (final var plane : planes) {
        // Uses plane.normal·p + plane.distance as the signed distance of p from the plane, here
        // with p the box center, against the corner's radius.
        if (plane.normal.dot(boxCenter) + plane.distance < limit) {
          // line where the plane meets the plane through the corner along the direction
          final var lineDirection = new Vector32(intersection);
          lineDirection.cross(plane.normal);
          final var lengthSquared = lineDirection.lengthSquared();
          Ray3 intersectionRay;
          if (lengthSquared == 0) {
            intersectionRay = null;
          } else {
            final var lineOrigin = new Vector32(lineDirection);
            lineOrigin.cross(plane.normal);
            lineOrigin.scale(speed);
            final var offset = new Vector32(intersection);
            offset.cross(lineDirection);
            offset.scale(plane.distance);
            lineOrigin.add(offset.x,offset.y,offset.z);
            lineOrigin.scale(1.0f / lengthSquared);
            intersectionRay = new Ray3(lineOrigin,lineDirection);
          }
          if (intersectionRay != null) {
            // points of the line at the corner's distance from the box center
            final var toCenter = new Vector32(boxCenter);
            toCenter.minus(intersectionRay.origin);
            final var along = toCenter.dot(intersectionRay.direction);
            final var offAxis = toCenter.lengthSquared() - along * along;
            final var radiusSquared = limit * limit;
            final float[] t;
            if (offAxis > radiusSquared) {
              t = SpatialUtils.NO_INTERSECTIONS;
            } else {
              final var halfChord = (float) Math.sqrt(radiusSquared - offAxis);
              t = new float[]{along - halfChord, along + halfChord};
            }
            for (final var it : t) {
              final var point2 = intersectionRay.getEndPoint(it);
              if (other.containsPoint(point2)) {
                point2.subtract(boxCenter.x,boxCenter.y,boxCenter.z);
                point2.normalize();
                // Angle of the contact point from the plane normal minus that of the corner, in
                // degrees; of all candidates, the one with the smallest magnitude is kept.
                var degreeDifference = (float)Math.toDegrees(Math.acos(plane.normal.dot(point2)) - Math.acos(plane.normal.dot(cornerAxies)));
                penetrationDepth = Math.abs(degreeDifference) < Math.abs(penetrationDepth) ? degreeDifference:penetrationDepth;
              }
            }
          }
        }
      }
    }
    return penetrationDepth;
  }

  /**
   * Smallest-magnitude angle over all primitives; an empty group returns Float.MAX_VALUE.
   */
  @Override
  public final float rotationAngleAll(final BoxGroup other, final Vector32 point) {
    var hit = Float.MAX_VALUE;
    final var items = other.primitives;
    for (var i = 0; i < items.size; i++) {
      final var response = rotationAngle((OrientedBox) items.items[i],point);
      if (Math.abs(response) < Math.abs(hit)) {
        hit = response;
      }
    }
    return hit;
  }

  /** Same as applyTransform. */
  public final void setTransform(final Matrix42 m42) {
    applyTransform(m42);
  }

  /**
   * Returns this box so calls can be chained.
   */
  @Override
  public PhysicForm transform(final Matrix42 m42) {
    applyTransform(m42);
    return this;
  }

  /**
   * Moves by v through setTranslation and returns this box for chaining.
   */
  @Override
  public PhysicForm translate(final Vector32 v) {
    setTranslation(v);
    return this;
  }

  /**
   * Maps the local center of `bounds` to world space, so it reflects any change that extend makes
   * to `bounds`.
   */
  public final Vector32 getCenter() {
    final var worldCenter = Strings2.cloneFrom(bounds.center,bounds.center);
    worldCenter.transform(matrix);
    return worldCenter;
  }

  /**
   * Local-space test with 0.000001 slack on each face, so points on the surface, such as this
   * box's own corners, count as inside.
   */
  public final boolean containsPoint(final Vector32 point) {
    final var localPoint = Strings2.cloneFrom(point,point);
    localPoint.transform(inverseMatrix);
    return bounds.min.x - 0.000001 <= localPoint.x && localPoint.x <= bounds.max.x  + 0.000001
            && bounds.min.y - 0.000001 <= localPoint.y && localPoint.y <= bounds.max.y + 0.000001
            && bounds.min.z - 0.000001 <= localPoint.z && localPoint.z <= bounds.max.z + 0.000001;
  }

  /** True when all eight corners of the other box lie inside this one. */
  public final boolean containsBox(final OrientedBox other) {
    for (final var corner : other.getCorners()) {
      if (!containsPoint(corner)) return false;
    }
    return true;
  }

  /**
   * Bits 0, 1 and 2 of i choose min or max for x, y and z; example: i = 5 (binary 101) takes x
   * from max, y from min and z from max. The local array hides the field, hence `this.bounds`.
   * Each corner is a new vector, so callers may change them.
   */
  public final Vector32 [] getCorners() {
    final var bounds = new Vector32[]{
      this.bounds.min,
      this.bounds.max
    };
    final var returnValue = new Vector32[8];
    for (var i=0; i<8; i++) {
      final var corner = new Vector32(bounds[(i>>0)&1].x, bounds[(i>>1)&1].y, bounds[(i>>2)&1].z);
      corner.transform(matrix);
      returnValue[i] = corner;
    }
    return returnValue;
  }

  /** A copy of the box's up axis. */
  public final Vector32 getUp() {
    return new Vector32(axisY);
  }

  /** A copy of the box's right axis. */
  public final Vector32 getRight() {
    return new Vector32(axisX);
  }

  /** A copy of the box's forward axis. */
  public final Vector32 getForward() {
    return new Vector32(axisZ);
  }

  /**
   * Passes clones to the constructor, which normalizes its arguments in place, so this box's own
   * axes are never touched.
   */
  @Override
  public final OrientedBox copy() {
    return new OrientedBox(getExtents(),Strings2.cloneFrom(axisX,axisX),Strings2.cloneFrom(axisY,axisY),Strings2.cloneFrom(axisZ,axisZ),Strings2.cloneFrom(center,center));
  }

  /**
   * Full side lengths, found by projecting the two opposite world corners onto each axis; bounds
   * (−1,−2,−3) to (1,2,3) with orthonormal axes give (2,4,6). Taking the absolute value makes
   * corner order irrelevant.
   */
  public final Vector32 getExtents() {
    final var min = getMin();
    final var max = getMax();
    return new Vector32(
            Math.abs(max.dot(axisX) - min.dot(axisX))
            ,Math.abs(max.dot(axisY) - min.dot(axisY))
            ,Math.abs(max.dot(axisZ) - min.dot(axisZ)));
  }

  /**
   * Keeps this box's axes and grows a copy of it over all eight corners of the other box. If only
   * this box lacks content it takes the other's pose, and if neither has content it is left
   * unchanged.
   */
  public final OrientedBox union(final OrientedBox other) {
    if ((!isValid() && !isDegenerate()) && (!other.isValid() && !other.isDegenerate()))
      return this;
    if (!isValid() && !isDegenerate()) {
      copyFrom(other);
      return this;
    }
    final var otherCorners = other.getCorners();
    final var newObjectBoundingBox = copy();
    for (final var otherCorner : otherCorners) newObjectBoundingBox.expand(otherCorner);
    copyFrom(newObjectBoundingBox);
    return this;
  }

  /**
   * Points already inside are ignored, and a box without content restarts as a zero-size box at
   * the point. Otherwise the local bounds grow and the pose is rebuilt around the new middle.
   * Example: local x bounds −1..1 and a point at local x 3 give extent 4, new local center 1, and
   * bounds −2..2 after setPose.
   */
  public final void expand(final Vector32 point) {
    if (containsPoint(point)) return;
    if (!isValid() && !isDegenerate()) {
      setAxisAligned(point,point);
      return;
    }
    final var transformed = new Vector32(point);
    transformed.transform(inverseMatrix);
    bounds.extend(transformed);
    final var extents = getExtents();
    final var newCenter = Strings2.cloneFrom(bounds.center,bounds.center);
    newCenter.transform(matrix);
    setPose(extents,axisX,axisY,axisZ,newCenter);
  }

  @Override
  public final String toString() {
    return "[ " + "Min: " + getMin() + " :: Max: " + getMax() + "]";
  }

  public final Vector32 copyAxisX() {
    return Strings2.cloneFrom(axisX,axisX);
  }

  public final Vector32 copyAxisY() {
    return Strings2.cloneFrom(axisY,axisY);
  }

  public final Vector32 copyAxisZ() {
    return Strings2.cloneFrom(axisZ,axisZ);
  }

  /**
   * For each axis group of four edges, picks one edge with both ends strictly inside the screen
   * rectangle and stores it in slot i of `overlap`. If no edge qualifies, the slot keeps its
   * earlier value. The camera must be a CameraAdapter.
   */
  public final void collectEdgeCandidates(InnerArray overlap, Renderable2 camera) {
    while (overlap.size < 3) overlap.add(null);
    final var width =  com.bumptech.glide.AppHelpers.gameApp.d.d();
    final var height = com.bumptech.glide.AppHelpers.gameApp.d.c();
    final var edges1 = edges();
    for (var i = 0; i < 3; i++) {
      var depth = Float.MAX_VALUE;
      var maxY = Float.MAX_VALUE;
      for (int j = i * 4; j < (i * 4) + 4; j++) {
        final var edge = edges1[j];
        final var start = Strings2.cloneFrom(edge.start, edge.start);
        final var projectedStart = ((CameraAdapter) camera).project(start);
        final var projectedEnd = ((CameraAdapter) camera).project(new Vector32(edge.end));
        final boolean startVisible = projectedStart.x > 0 && projectedStart.x < width && projectedStart.y > 0 && projectedStart.y < height;
        final boolean endVisible = projectedEnd.x > 0 && projectedEnd.x < width && projectedEnd.y > 0 && projectedEnd.y < height;
        if (startVisible && endVisible) {
          final var min = Math.min(projectedStart.z, projectedEnd.z);
          var maxMinY = Math.min(edge.start.y,edge.end.y);
          // Prefers the lowest world y among the edges' lower ends; y values within 0.01 of each
          // other are treated as equal, and the smaller projected depth then wins.
          if (maxMinY < maxY || (Math.abs(maxMinY - maxY) < 0.01f && min < depth)) {
            maxY = maxMinY;
            overlap.set(i,edge);
            depth = min;
          }
        }
      }
    }
  }

  /**
   * Casts a ray from each center toward the other and takes where it leaves its own box, then
   * returns the other's exit point minus this box's. Example: unit-half-size boxes at x 0 and 3
   * give exits 2 and 1, so the result is (1,0,0); with centers at 0 and 1.5 it is (−0.5,0,0).
   */
  public final Vector32 computeContact(final OrientedBox other) {
    final var abcNormal = getCenter();
    final var otherCenter = other.getCenter();
    abcNormal.subtract(otherCenter.x,otherCenter.y,otherCenter.z);
    abcNormal.normalize();
    final var rayA = new Ray3(other.getCenter(),abcNormal);
    final var ownCenter = getCenter();
    abcNormal.scale(-1);
    final var rayB = new Ray3(ownCenter,abcNormal);
    final var hitA = other.intersectRay(rayA);
    final var hitB = intersectRay(rayB);
    final var contactA = rayA.getEndPoint(hitA.distance);
    final var contactB = rayB.getEndPoint(hitB.distance);
    contactA.subtract(contactB.x,contactB.y,contactB.z);
    return contactA;
  }
}
