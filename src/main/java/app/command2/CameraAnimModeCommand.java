/*
 * Sets mode on the camera animator of the trackball manipulator, but only while the active scene
 * is in trackball view mode; in any other mode the command changes nothing.
 */
package app.command2;

import app.command.Command;
import app.mode.ViewMode;
import app.scene2.SceneController2;
import app.scene8.SceneHolder;
import com.talrerel.osmose.visualization.gdxengine.basics3d.model.manip.CameraAnimator;

public final
class CameraAnimModeCommand extends Command
{
    public CameraAnimator.AnimationCamMode mode;

    public CameraAnimModeCommand() {}

    @Override
    public void rollback( final SceneController2 ctrler ) {}

    @Override
    public void perform( final SceneController2 ctrler )
    {
        // getClass() throws NullPointerException for a null controller before the mode test runs.
        ctrler.getClass();
        if ( SceneHolder.getActive().getMode() ==
                ViewMode.TRACKBALL )
        {
            ctrler.cameraManipulator.getTrackballManipulator().getCameraAnimator().setAnimationCamMode( mode );
        }
    }
}
