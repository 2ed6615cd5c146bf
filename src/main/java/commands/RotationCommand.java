/*
 * Scene command that carries two float settings, which perform hands to the controller's trackball
 * manipulator. rollback is empty, so nothing is undone.
 */
package commands;

import app.command.Command;
import app.mode.ViewMode;
import app.scene2.SceneController2;
import app.scene8.SceneHolder;
import com.talrerel.osmose.visualization.gdxengine.basics3d.model.manip.TrackballManipulator;

/**
 * Sets the demo rotation of the trackball camera: the idle delay before the camera starts turning
 * around the scene, and the time one full turn takes; it applies only in TRACKBALL view mode.
 */
public final
class RotationCommand extends Command
{
    /** Seconds without input before the camera turns around the scene. */
    public float delay;
    /** Seconds for one full turn. */
    public float turnDuration;

    public RotationCommand() {
        name = "CmdSetDemoRotation";
    }

    @Override
    public void rollback( final SceneController2 ctrler ) {}

    @Override
    public void perform( final SceneController2 ctrler )
    {
        // The mode is read from the active scene when perform runs. In any other mode the command
        // does nothing at all.
        if ( SceneHolder.getActive().getMode() == ViewMode.TRACKBALL )
        {
            // The manipulator is reached through the controller's camera manipulator, not through
            // the active scene checked above.
            final TrackballManipulator trackball = ctrler.cameraManipulator.getTrackballManipulator();
            trackball.setTurningAroundTime( delay );
            trackball.setSpeedTurnAround( turnDuration );
        }
    }
}
