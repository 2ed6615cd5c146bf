/*
 * Either configures point-cloud rendering or switches the scene mode, as kind chooses. Kind 0
 * copies a Color4 into the static point-cloud settings and uses modeIndex as point size. Any other
 * kind resets the cart's scene holder if a scene is current, then takes the registry entry for
 * modeIndex and turns the controller into a Mode. It applies that mode's visibility to all objects
 * before applying the scene with the SceneOptions.
 */
package app.command2;

import app.command.Command;
import app.events.EventDispatcher;
import app.events.Transformer;
import app.scene2.SceneController2;
import app.scene2.SceneObjects;
import app.scene8.CartId;
import app.scene8.SceneHolder;
import app.mode.Mode;
import app.options.SceneOptions;
import app.text.Strings2;
import pointcloud.PointCloudRenderer;
import pointcloud.PointCloudSettings;
import colors.Color4;

public final
class PointCloudCommand extends Command
{
    /**
     * target holds a Color4 for kind 0 and SceneOptions otherwise; modeIndex is the point size for
     * kind 0 and the registry key otherwise.
     */
    public Object target;
    public int modeIndex;
    public final int kind;

    public PointCloudCommand( final int kind )
    {
        this.kind = kind;
        switch ( kind ) {
            case 1:
                name = "CmdSwitchMode";
                break;
            default:
                name = "CmdConfigurePointCloud";
                break;
        }
    }

    @Override
    public void rollback( final SceneController2 ctrler )
    {
    }

    @Override
    public void perform( final SceneController2 ctrler )
    {
        int firstComponentvalue;
        switch ( kind ) {
            case 0:
                final Color4 col = (Color4) this.target;
                firstComponentvalue = this.modeIndex;
                final float param1 = col.r;
                final float param2 = col.g;
                final float param3 = col.b;
                final float param4 = col.a;
                final PointCloudSettings attr = PointCloudRenderer.settings;
                attr.color.set( param1, param2, param3, param4 );
                // modeIndex becomes the point size, e.g. 3 gives a point size of 3.
                attr.pointSize = firstComponentvalue;
                break;
            default:
                final int value = this.modeIndex;
                final SceneOptions modelTransform = (SceneOptions) this.target;
                final EventDispatcher dispat =
                        SceneHolder.settings;
                // The cart's scene holder is reset before the switch only if a scene is currently
                // set.
                if ( CartId.getSceneHolder().current != null ) {
                    SceneHolder.reset( CartId.getSceneHolder() );
                }
                // The registry entry for value must be a Transformer whose transform returns a
                // Mode, or the cast fails before any scene is applied.
                final Mode screen = (Mode)
                                ( (Transformer) SceneHolder.registry.get( value ) )
                                .transform( ctrler );
                // Visibility for the new mode is applied to every object before the scene itself
                // is applied.
                SceneObjects.applyVisibilityToAll( screen.getMode() );
                CartId.getSceneHolder().applyScene( screen, modelTransform );
                break;
        }
    }

    @Override
    public String toString()
    {
        switch ( kind ) {
            case 0:
                return super.toString();
            case 1:
                // Kind 1 appends the mode index, e.g. " [2 ]".
                return Strings2.appendIntTo( new StringBuilder().append( super.toString() ).append(
                        " [" ), modeIndex, " ]" ).toString();
            default:
                return super.toString();
        }
    }
}
