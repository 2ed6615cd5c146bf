/*
 * Writes value into one numeric setting chosen by kind. Kind 0 sets the ground height limit on
 * TrackballManipulator and kind 1 sets nearScale. Kind 2 makes a grey shadowColor. Kind 3 and
 * above set farScale, and each of kinds 1 to 3 writes to the EditorSession singleton. Rollback
 * does nothing.
 */
package app.command2;

import app.command.Command;
import app.scene2.SceneController2;
import app.scene3.EditorSession;
import app.text.Strings2;
import com.talrerel.osmose.visualization.gdxengine.basics3d.model.manip.TrackballManipulator;

public final
class FloatSettingCommand extends Command
{
    /**
     * value is read only in perform, so it may be changed up to the moment the command runs.
     */
    public float value;
    public final int kind;

    public FloatSettingCommand( final int kind )
    {
        this.kind = kind;
        // Kind 0 and kinds above 3 set no name.
        switch ( kind ) {
            case 0:
                break;
            case 1:
                name = "CmdSetContrast";
                break;
            case 2:
                name = "CmdSetLuminosity";
                break;
            case 3:
                name = "CmdSetSaturation";
                break;
            default:
                break;
        }
    }

    @Override
    public void rollback( final SceneController2 ctrler ) {}

    @Override
    public void perform( final SceneController2 ctrler )
    {
        float val;
        switch ( kind ) {
            case 0: {
                // The limit is static on TrackballManipulator, so it applies to every trackball
                // manipulator at once.
                TrackballManipulator.groundHeightLimit = value;
                break;
            }
            case 1: {
                val = value;
                EditorSession.getInstance().nearScale = val;
                break;
            }
            case 2: {
                val = value;
                // One value fills all three channels: 0.4 gives (0.4, 0.4, 0.4), a grey.
                EditorSession.getInstance().shadowColor.set( val, val, val );
                break;
            }
            // Kind 3 and every higher kind write farScale.
            default: {
                val = value;
                EditorSession.getInstance().farScale = val;
                break;
            }
        }
    }

    @Override
    public String toString()
    {
        // Only kinds 1 and 2 append value, as " [" + value + " ]".
        switch ( kind ) {
            case 0:
                return super.toString();
            case 1:
                return Strings2
                        .appendFloatTo(
                                new StringBuilder().append(
                                        super.toString() ).append( " [" ),
                                        value,
                                " ]" )
                        .toString();
            case 2:
                return Strings2
                        .appendFloatTo(
                                new StringBuilder().append(
                                        super.toString() ).append( " [" ),
                                        value,
                                " ]" )
                        .toString();
            case 3:
                return super.toString();
            default:
                return super.toString();
        }
    }
}
