/*
 * Performs nothing unless the controller has a camera manipulator. If it has one, resetFirst first
 * reapplies the active scene's mode visibility to every scene object. The cursor is then placed at
 * the origin and the manipulator's start animation runs with startAnimation. Rollback does
 * nothing.
 */
package app.command2;

import app.command.Command;
import app.scene2.SceneController2;
import app.scene2.SceneObjects;
import app.scene2.SceneController;
import app.scene8.SceneHolder;
import vector.Vector32;

public final
class AnimateLoadCommand extends Command
{
    public boolean resetFirst;
    public boolean startAnimation;

    public AnimateLoadCommand()
    {
        name = "CmdAnimateLoad";
    }

    @Override
    public void rollback( final SceneController2 ctrler ) {}

    @Override
    public void perform( final SceneController2 ctrler )
    {
        // Without a camera manipulator, even the visibility reset is skipped.
        if ( ctrler.cameraManipulator != null ) {
            if ( resetFirst ) {
                final int mode =
                        SceneHolder.getActive().getMode();
                SceneObjects.applyVisibilityToAll( mode );
            }
            SceneController.placeAtCursor( new Vector32( 0, 0, 0 ) );
            final boolean start = startAnimation;
            ctrler.cameraManipulator.runStartAnimation( start );
        }
    }
}
