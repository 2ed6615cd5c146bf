/*
 * Scene command that carries one sensibility value. perform passes it on, and rollback is empty,
 * so undoing leaves the new sensibility in place.
 */
package commands;

import app.command.Command;
import app.scene2.SceneController2;
import com.talrerel.osmose.visualization.gdxengine.basics3d.model.manip.TrackballManipulator;

/**
 * Sets the camera sensibility of every trackball manipulator (the factor applies to the default
 * pan, zoom and rotation speeds); rollback restores nothing.
 */
public final
class CameraSensibilityCommand extends Command
{
    public TrackballManipulator.Sensibility sensibility;

    public CameraSensibilityCommand() {
        name = "CmdSetCameraSensibility";
    }

    @Override
    public void rollback( final SceneController2 ctrler ) {}

    @Override
    public void perform( final SceneController2 ctrler )
    {
        // A static setter, so the controller argument plays no part; a null sensibility is passed
        // on as it is.
        TrackballManipulator.setConstantSensibility( sensibility );
    }
}
