/*
 * Applies one untyped payload to a setting or component chosen by kind. These include pending
 * transform listeners, scale-handler camera poses, the tools' default text style, ambient colour
 * and white page size. They also include shader quality, an event posted on the EventBus and the
 * mask texture loaded from a file path. Most kinds share a single name, and rollback does nothing.
 */
package app.command2;

import app.assets5.AssetPath;
import app.events.EventBus;
import app.events.ModeEvent;
import app.camera.CameraPose;
import app.command.Command;
import app.mask.MaskComponent;
import app.scene.base.TransformListener;
import app.scene2.SceneController;
import app.scene2.SceneController2;
import app.scene3.EditorSession;
import app.scene3.ShaderQuality;
import texture.GdxTexture;
import app.scene7.AnimatedComponent;
import app.render4.TextStyle;
import app.render4.ToolsComponent;
import app.util.InnerArray;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.talrerel.osmose.visualization.gdxengine.basics3d.model.manip.SceneScaleHandler;
import com.talrerel.toolbox.editiontools.component_manager.ComponentRegistry;
import furniture.model.ModelTransform;
import geometry.Point2D;
import vector.Vector32;

import java.util.NoSuchElementException;

public final
class MaskCommand extends Command
{
    public final int kind;
    /**
     * payload's type depends on kind: ModelTransform (0), CameraPose (1), TextStyle (2), Vector32
     * (3), Point2D (4), ShaderQuality (5), ModeEvent (6), and a String path or null (7 and up); a
     * wrong type throws ClassCastException in perform.
     */
    public Object payload;

    /**
     * Sets kind alone; maskHeaderSize is not stored and name is left unset.
     */
    public MaskCommand( final int i, final int maskHeaderSize )
    {
        kind = i;
    }

    public MaskCommand( final int i )
    {
        kind = i;
        switch ( i ) {
            case 0:
                name = "CmdSetLightDirection";
                break;
            case 1:
                name = "CmdSetLightDirection";
                break;
            case 2:
                name = "CmdSetLightDirection";
                break;
            case 3:
                name = "CmdSetLightDirection";
                break;
            case 4:
                name = "CmdSetWhitePageSize";
                break;
            case 5:
                name = "CmdSetLightDirection";
                break;
            case 6:
                // Kind 6 starts with a new ModeEvent, so it can run without the caller setting
                // payload.
                payload = new ModeEvent();
                name = MaskCommand.class.getName();
                break;
            case 7:
                name = "CmdLoadMask";
                break;
            default:
                name = "CmdSetLightDirection";
                break;
        }
    }

    @Override
    public void rollback( final SceneController2 ctrler ) {}

    @Override
    public void perform( final SceneController2 ctrler )
    {
        switch ( kind ) {
            case 0: {
                final ModelTransform pose = (ModelTransform) this.payload;
                final InnerArray localArray = ctrler.pendingListeners;
                localArray.getClass();
                // Kind 0 leaves through the return inside the loop once every listener is done, so
                // nothing after the switch runs for it.
                int index = 0;
                while ( true ) {
                    final boolean localBoolean = index < localArray.size;
                    if ( !localBoolean ) {
                        return;
                    }
                    if ( index >= localArray.size ) {
                        break;
                    }
                    final TransformListener localAdapter =
                            (TransformListener) localArray.elements[index];
                    // Every pending listener receives the same payload instance.
                    localAdapter.onTransformChanged( pose );
                    index++;
                }
                throw new NoSuchElementException( "[InnerArrayIterator] : Out of bound next operation." );
            }
            case 1: {
                final CameraPose camPose = (CameraPose) this.payload;
                final SceneScaleHandler handler = ctrler.scaleHandler;
                // Both the begin pose and the end pose get the same CameraPose; with no scale
                // handler, nothing happens.
                if ( handler != null ) {
                    handler.setCamPoseEnd( camPose );
                    ctrler.scaleHandler.setCamPoseBegin( camPose );
                }
                break;
            }
            case 2: {
                final ToolsComponent tools =
                        (ToolsComponent) ComponentRegistry.findFactoryById(
                                ToolsComponent.COMPONENT_ID );
                tools.defaultStyle = (TextStyle) this.payload;
                final AnimatedComponent cache = tools.currentTool;
                // If a tool is active, it is cleared and the reference is dropped after the new
                // default style is set.
                if ( cache != null ) {
                    cache.clear();
                    tools.currentTool = null;
                }
                break;
            }
            case 3:
                final Vector32 pos = (Vector32) this.payload;
                final float posme_x = pos.x;
                final float posme_y = pos.y;
                final float posme_z = pos.z;
                // Copies the vector's x, y and z into the ambient colour's three channels, e.g.
                // (1, 0.9, 0.8).
                EditorSession.getInstance().ambientColor.set( posme_x, posme_y, posme_z );
                break;
            case 4:
                final SceneController pge = ctrler.layoutManager;
                final Point2D size = (Point2D) this.payload;
                final float x = size.x;
                final float y = size.y;
                // Writes into the existing whitePageSize object rather than replacing it, so
                // anything holding that Point2D sees the new size.
                final Point2D pageSize = pge.whitePageSize;
                pageSize.x = x;
                pageSize.y = y;
                break;
            case 5:
                final ShaderQuality val =
                        (ShaderQuality) this.payload;
                final EditorSession env2 =
                        EditorSession.getInstance();
                env2.quality = val;
                break;
            case 6:
                ( (EventBus) ComponentRegistry.findFactoryById(
                        EventBus.COMPONENT_ID ) ).post( (ModeEvent) this.payload );
                break;
            default:
                final MaskComponent textQual =
                        (MaskComponent) ComponentRegistry.findFactoryById(
                                MaskComponent.COMPONENT_ID );
                final String fPath = (String) this.payload;
                // A null path clears the mask texture instead of loading one.
                if ( fPath == null ) {
                    textQual.maskTexture = null;
                    break;
                }
                // Loads the file at fPath through libGDX; if loading fails, the Texture
                // constructor throws before maskTexture changes.
                final GdxTexture tx =
                        new GdxTexture(
                                AssetPath.create(
                                        "mask_texture",
                                        true ),
                                new Texture( new FileHandle( fPath ) ) );
                textQual.maskTexture = tx;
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
                return super.toString();
            case 2:
                return super.toString();
            case 3:
                // Only kind 3 adds the payload to the string, as " [" + vector + " ]".
                return super.toString() + " [" + (Vector32) this.payload + " ]";
            default:
                return super.toString();
        }
    }
}
