/*
 * Adapts a TrackballManipulator to the tween engine by mapping each tween-type constant to one
 * camera quantity: position, height, center, up vector, distance from center, or yaw around a
 * center. getCurrentRotation measures yaw in degrees, and setRotation writes it back by replacing
 * only the azimuth of the offset from the pivot. The static center, set through setCenter before a
 * timeline starts, is shared by every instance and is the pivot for ROTATION_AROUND_CENTER. The
 * private camera-rotation type pivots on the manipulator's own center instead.
 */
package com.talrerel.osmose.visualization.gdxengine.basics3d.model.manip;

import aurelienribon.tweenengine.TweenAccessor;
import geometry.Spherical;
import app.text.Strings2;
import vector.Vector32;

public class CameraAccessor implements TweenAccessor<TrackballManipulator> {

  public static final int CENTER_XYZ = 4;
  private static final int ROTATION_AROUND_CENTER_CAMERA = 1;

  public static final int POSITION_Y = 2;
  private static final int POSITION_XYZ = 3;
  public static final int ROTATION_AROUND_CENTER = 6;
  public static final int UP_CAMERA = 5;
  public static final int DISTANCE_FROM_CENTER = 7;
  private static final float ONE_CIRCLE_AND_A_QUARTER_DEGREES = 450.0f;
  public static final float CIRCLE_QUARTER_DEGREES = 90.0f;

  /**
   * Pivot for ROTATION_AROUND_CENTER; while it is null, that type reads zero values and its writes
   * do nothing.
   */
  private static Vector32 center;

  /**
   * Converts the azimuth (theta) to degrees, negates it, adds 450 and takes the remainder by 360:
   * theta 0 gives 90, and theta of 90 degrees gives 0.
   */
  public static float getCurrentRotation(final Vector32 in) {
    return (float) (-Math.toDegrees(new Spherical(in).theta) + ONE_CIRCLE_AND_A_QUARTER_DEGREES) % 360f;
  }

  public static void setCenter(final Vector32 c) {
    center = c;
  }

  public static Vector32 setRotation(final float result, final Vector32 position,
                                     final Vector32 center) {
    Vector32 tmp = Strings2.cloneFrom(position, position);
    tmp.subtract(center.x, center.y, center.z);
    final Spherical spherical = new Spherical(tmp.x, tmp.y, tmp.z);
    // Only theta is replaced, so the offset's length and phi are kept; this inverts
    // getCurrentRotation, so a result of 0 sets theta to 90 degrees.
    spherical.theta = Math.toRadians(-result + CIRCLE_QUARTER_DEGREES);
    tmp = spherical.toVector();
    position.set(tmp.x, tmp.y, tmp.z);
    position.add(center.x, center.y, center.z);
    return position;
  }

  @Override
  public int getValues(final TrackballManipulator cam, final int tweenType, final float[] returnValues) {
    final Vector32 position = new Vector32(0, 0, 0);
    final Vector32 center = cam.getCenter();
    final Vector32 up = new Vector32(0, 0, 0);
    cam.get(position, new Vector32(0, 0, 0), up);
    switch (tweenType) {
      case ROTATION_AROUND_CENTER_CAMERA:
        // Yaw is measured on the offset from the manipulator's own center, not the static one.
        final Vector32 posWithoutCenter = new Vector32(position);
        posWithoutCenter.subtract(cam.getCenter());
        returnValues[0] = getCurrentRotation(posWithoutCenter);
        return 1;
      case POSITION_XYZ:
        returnValues[0] = position.x;
        returnValues[1] = position.y;
        returnValues[2] = position.z;
        return 3;
      case POSITION_Y:
        returnValues[0] = position.y;
        return 1;
      case CENTER_XYZ:
        returnValues[0] = center.x;
        returnValues[1] = center.y;
        returnValues[2] = center.z;
        return 3;
      case UP_CAMERA:
        returnValues[0] = up.x;
        returnValues[1] = up.y;
        returnValues[2] = up.z;
        return 3;

      case ROTATION_AROUND_CENTER: {
        if (CameraAccessor.center != null) {
          final Vector32 c = new Vector32(position);
          c.subtract(CameraAccessor.center);
          returnValues[0] = getCurrentRotation(c);
          return 1;
        } else return 0;
      }
      case DISTANCE_FROM_CENTER:
        returnValues[0] = center.distanceTo(position);
        return 1;
    }
    // Unknown tween types report -1 values.
    return -1;
  }

  @Override
  public void setValues(final TrackballManipulator cam, final int tweenType, final float[] newValues) {
    final Vector32 position = new Vector32(0, 0, 0);
    final Vector32 direction = new Vector32(0, 0, 0);
    final Vector32 up = new Vector32(0, 0, 0);
    final Vector32 center = cam.getCenter();
    cam.get(position, direction, up);
    switch (tweenType) {
      case ROTATION_AROUND_CENTER_CAMERA:
        final Vector32 newPostion = setRotation(newValues[0], position, cam.getCenter());
        position.set(newPostion);
        cam.set(position, direction, up);
        break;
      case ROTATION_AROUND_CENTER:
        if (CameraAccessor.center != null) {
          final Vector32 newPos = setRotation(newValues[0], position, CameraAccessor.center);
          position.set(newPos);
          cam.set(position, direction, up);
        }
        break;
      case POSITION_XYZ:
        position.set(newValues[0], newValues[1], newValues[2]);
        cam.set(position, direction, up);
        break;
      case POSITION_Y:
        position.y = newValues[0];
        cam.set(position, direction, up);
        break;
      case CENTER_XYZ:
        // Only the center moves here; position, direction and up are not passed back to the
        // camera.
        cam.setCenter(new Vector32(newValues[0], newValues[1], newValues[2]));
        break;
      case UP_CAMERA:
        final Vector32 localUp = new Vector32(newValues[0], newValues[1], newValues[2]);
        up.set(localUp);
        cam.set(position, direction, up);
        break;
      case DISTANCE_FROM_CENTER:
        // Rebuilds the position as center minus direction scaled by the value, so the view
        // direction is kept; with a unit direction of (0,0,-1), the center at the origin and a
        // value of 5, the camera lands at (0,0,5).
        final Vector32 tmp = Strings2.cloneFrom(center, center);
        final Vector32 direction2 = new Vector32(direction);
        direction2.scale(-1);
        final Vector32 tmp2 = direction2.scaled(newValues[0]);
        tmp.addVector(tmp2);
        position.set(tmp);
        cam.set(position, direction, up);
        break;
    }
    // rectifyUp is applied with the final position after every type, including unknown ones and
    // the center-only update.
    cam.rectifyUp(position);
  }
}
