/*
 * Turns one boolean, enabled, into a change of the setting chosen by kind. The setting may be a
 * static setting, a selection-controller field, a scale-handler option or the camera reset.
 * perform writes enabled, and rollback writes !enabled for kinds 1, 2, 3 and 7 only. Kind 9 may
 * put a lone object back on the ground before attaching it to tracking. Kind 10 keeps the default
 * selection mode's set in step with additive selection.
 */
package app.command2;

import app.command.Command;
import app.observable.LatestValueSubject;
import scene.selection.SelectionController;
import app.scene2.SceneController2;
import app.scene2.SceneObjects;
import app.scene2.SceneController;
import app.scene2.SceneSettings;
import app.text.Strings2;
import app.scene4.AccessorizedObj;
import app.selection2.SelectionContext;
import com.talrerel.toolbox.editiontools.component_manager.ComponentRegistry;
import com.talrerel.osmose.visualization.gdxengine.interfaces.Model3D;
import game.scene.PoiFocusController;
import collision2.OrientedBox;
import placement.PlacementSettings;
import poi.PoiSettings;
import quaternion.Quaternion2;
import vector.Vector32;

public final
class FlagCommand extends Command
{
    /**
     * enabled is read when the command runs, so setEnabled can change it at any time before then.
     */
    public boolean enabled;
    public final int kind;

    /**
     * Sets kind alone; val is not stored and name is left as Command gives it.
     */
    public FlagCommand( int kind_, int val )
    {
        kind = kind_;
    }

    public FlagCommand( final int kind )
    {
        this.kind = kind;
        // Kinds 0, 5 and values above 11 get the default name, while perform sends 0 to
        // alignmentEnabled, 5 to excentric, and only 12 and above to alignBehind.
        switch ( kind ) {
            case 1:
                name = "CmdDisablePOIMobility";
                break;
            case 2:
                name = "CmdDisplaySceneScale";
                break;
            case 3:
                name = "CmdEnableFurnitureAdjustement";
                break;
            case 4:
                name = FlagCommand.class.getName();
                break;
            case 6:
                name = "Command Magnetism";
                break;
            case 7:
                name = "CmdMultiFurniture";
                break;
            case 8:
                name = "Command MultiSelection";
                break;
            case 9:
                name = "CmdResetCamera";
                break;
            case 10:
                enabled = false;
                name = "CmdSelectAllZone";
                break;
            case 11:
                name = "CmdSetCameraCollision";
                break;
            default:
                name = "Command Alignment Behind";
                break;
        }
    }

    @Override
    public void rollback( final SceneController2 ctrler )
    {
        // Writing !enabled restores the earlier state only if the setting held !enabled before
        // perform ran; every kind not listed is left unchanged.
        switch ( kind ) {
            case 1:
                PoiSettings.mobilityDisabled = !enabled;
                break;
            case 2:
                ctrler.scaleHandler.showScaleNotifier( !enabled );
                break;
            case 3:
                SceneSettings.showFurnitureAdjustment = !enabled;
                break;
            case 7:
                ctrler.getClass();
                SceneSettings.multiFurniture = !enabled;
                final SelectionController slr2 = (SelectionController) ctrler.hooks.get( SelectionController.class );
                // The selection is redone after the multi-furniture flag changes, and a missing
                // SelectionController is skipped.
                if ( slr2 != null ) {
                    slr2.reselect();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void perform( final SceneController2 ctrler )
    {
        boolean value;
        switch ( kind ) {
            case 0:
                SceneSettings.alignmentEnabled = enabled;
                break;
            case 1:
                PoiSettings.mobilityDisabled = enabled;
                break;
            case 2:
                ctrler.scaleHandler.showScaleNotifier( enabled );
                break;
            case 3:
                SceneSettings.showFurnitureAdjustment = enabled;
                break;
            case 4:
                value = enabled;
                ( (SelectionController) ctrler.hooks.get( SelectionController.class ) ).highlighter.active = value;
                break;
            case 5:
                PoiSettings.excentric = enabled;
                break;
            case 6:
                SceneSettings.showGrid = enabled;
                break;
            case 7:
                value = enabled;
                ctrler.getClass();
                SceneSettings.multiFurniture = value;
                final SelectionController slr2 = (SelectionController) ctrler.hooks.get( SelectionController.class );
                if ( slr2 != null ) {
                    slr2.reselect();
                }
                break;
            case 8:
                value = enabled;
                ( (SelectionController) ctrler.hooks.get( SelectionController.class ) ).multiSelect = value;
                break;
            case 9:
                final SceneObjects objs =
                        (SceneObjects) ComponentRegistry.findFactoryById( SceneObjects.COMPONENT_TYPE );
                // Kind 9 acts on the object only when the scene holds exactly one; it is grounded
                // first only when no room is present and it is not floor-and-wall oriented.
                if ( objs.hasSingleObject() )
                {
                    final LatestValueSubject sharedState = SceneController.sharedState;
                    final SceneObjects furnitureInstances =
                            (SceneObjects) ComponentRegistry.findFactoryById(
                                    SceneObjects.COMPONENT_TYPE );
                    if ( furnitureInstances.hasSingleObject() && !furnitureInstances.hasRoom() )
                    {
                        final AccessorizedObj fur =
                                furnitureInstances.getFirstObject();
                        if ( fur != null &&
                                fur.getOrientation() != Model3D.Orientation.floor_and_wall )
                        {
                            // put the object back on the ground, without rotation
                            final OrientedBox objBounds = fur.getWorldBoundingBox();
                            // x and z go to 0, and y drops by the world box's lowest point: with y
                            // 1.2 and min y 0.5, the new y is 0.7, putting the bottom at 0.
                            fur.setPosition(
                                    0,
                                    fur.getPosition().y - objBounds.getMin().y,
                                    0,
                                    false );
                            fur.setRotation( new Quaternion2(), false );
                            // The moves are committed, the cursor is placed at the origin and the
                            // batch is flushed, in that order, after position and rotation are
                            // set.
                            SceneController.commitMoves( furnitureInstances );
                            SceneController.placeAtCursor(
                                    new Vector32( 0, 0, 0 ) );
                            SceneController.flushBatch.execute();
                        }
                    }
                    // Attached with true whether or not the object was moved above.
                    ctrler.trackingState.attach( objs, true );
                }
                // The camera reset runs even when the scene holds no single object, and enabled is
                // passed through.
                if ( ctrler.cameraManipulator != null ) {
                    ctrler.cameraManipulator.resetDefaultViewPoint( enabled );
                }

                break;
            case 10:
                final PoiFocusController sc = (PoiFocusController) ctrler.hooks.get( PoiFocusController.class );
                sc.additiveSelect = enabled;
                // With a selection context, additive selection adds it to the default mode's set
                // and turning it off removes it; with no context, only additiveSelect changes.
                final SelectionContext c = sc.selection.context;
                if ( c != null )
                {
                    if ( sc.additiveSelect )
                    {
                        SelectionContext.defaultMode.selectionMode.add( c );
                    }
                    else
                    {
                        SelectionContext.defaultMode.selectionMode.remove( c );
                    }
                }
                break;
            case 11:
                value = enabled;
                // Kind 11 does nothing when there is no scale handler.
                if ( ctrler.scaleHandler != null ) {
                    ctrler.scaleHandler.setCameraCollisionEnable( value );
                }
                break;
            default:
                PlacementSettings.alignBehind = enabled;
                break;
        }
    }

    public final void setEnabled( final boolean enabled )
    {
        // Every branch stores the argument the same way, so setEnabled acts alike for all kinds.
        switch ( kind ) {
            case 0:
                this.enabled = enabled;
                break;
            case 4:
                this.enabled = enabled;
                break;
            case 6:
                this.enabled = enabled;
                break;
            case 8:
                this.enabled = enabled;
                break;
            default:
                this.enabled = enabled;
                break;
        }
    }

    @Override
    public String toString()
    {
        // Only kind 9 appends " []" to the base string.
        switch ( kind ) {
            case 9:
                return Strings2.appendStringsTo(
                        new StringBuilder(), super.toString(), " []" ).toString();
            default:
                return super.toString();
        }
    }
}
