/*
 * One mutable static shared by the whole process; it starts at MEDIUM and any caller may reassign
 * it.
 */
package app.camera;

import com.talrerel.osmose.visualization.gdxengine.basics3d.model.manip.TrackballManipulator;

/** The settings of the scene camera: the sensibility of its trackball. */
public final class CameraSettings {
    public static TrackballManipulator.Sensibility SENSIBILITY = TrackballManipulator.Sensibility.MEDIUM;

    private CameraSettings() {
    }
}
