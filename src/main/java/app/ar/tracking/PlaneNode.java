/*
 * Wraps an ARCore plane as a scene node. The constructor composes the given camera pose with the
 * plane's center pose, moves the result's translation and the plane extents from meters to
 * millimeters, and triangulates the plane polygon into a PlaneTriangulation mesh. getOrientation
 * derives horizontal or vertical from the plane's ARCore type.
 */
package app.ar.tracking;

import com.google.ar.core.Plane;

import detection.Orientation;
import app.ar.api.Orientable;
import app.text.Strings2;
import geometry.Point2D;
import math.Matrix42;
import vector.Vector32;

public final class PlaneNode implements Orientable {
    public final String name;
    public final Matrix42 pose;
    public final PlaneTriangulation mesh;

    public final boolean vertical;
    public final Plane plane;
    public final Point2D extent;
    public PlaneNode(Plane plane, Matrix42 cameraPose, boolean vertical) {
        if (plane == null) {
            throw new NullPointerException("plane cannot be null");
        } else {
            this.plane = plane;
            this.vertical = vertical;
            // Built from the plane's hashCode, so the same Plane object gives the same name; the
            // mesh name is derived from it.
            this.name = "Plane" + plane.hashCode();
            float[] matrix = new float[16];
            plane.getCenterPose().toMatrix(matrix, 0);
            // cameraPose is the left factor: pose = cameraPose × centerPose.
            Matrix42 mPose = new Matrix42(cameraPose);
            mPose.multiply(new Matrix42(matrix));
            this.pose = mPose;
            // move the translation from meters to millimeters
            Vector32 translation = this.pose.getTranslation();
            Vector32 v1 = new Vector32(translation);
            v1.scale(1000.0F);
            this.pose.setTranslation(v1.x, v1.y, v1.z);
            this.mesh = new PlaneTriangulation(Strings2.appendString("Mesh-", this.name), plane, null);
            // Example: extents of 0.8 m by 1.2 m give (800, 1200).
            float width = plane.getExtentX() * 1000.0F;
            float depth = plane.getExtentZ() * 1000.0F;
            this.extent = new Point2D(width, depth);
            Vector32 origin = Vector32.ZERO;
            new Vector32(origin).transform(this.pose);
        }

    }

    public final Orientation getOrientation() {
        // Only the two horizontal types give HORIZONTAL and every other type gives VERTICAL; this
        // reads the plane type, not the vertical flag.
        Plane.Type type = this.plane.getType();
        return type != Plane.Type.HORIZONTAL_DOWNWARD_FACING && type != Plane.Type.HORIZONTAL_UPWARD_FACING ? Orientation.VERTICAL : Orientation.HORIZONTAL;
    }

}
