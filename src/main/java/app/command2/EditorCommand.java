/*
 * Groups editor and POI actions behind one command class. kind selects both the name and the
 * branch that runs. Most branches look up the current stage screen, hook or registry component
 * each time they run and act on it directly. Only the canvas-history kinds (6 to 9) have a
 * rollback. The line-validation branch trims and emits the secondary presenter's point list.
 */
package app.command2;

import app.events.EventBus;
import app.scene.CameraController;
import app.command.Command;
import app.gesture.CanvasStage;
import app.map.selection.MapController;
import app.observable.BaseSubject;
import path.steps.SnapshotStep;
import app.scene.ModelLoader;
import app.scene.base.TransformListener;
import app.scene2.SceneController2;
import app.scene8.SceneHolder;
import app.screen.PrimaryStageScreen;
import app.screen.SecondaryStageScreen;
import app.tasks.LineResult;
import app.tasks.ModeTask;
import app.util.InnerArray;
import com.talrerel.toolbox.editiontools.component_manager.ComponentRegistry;
import control.DrawerMode;
import furniture.model.ModelTransform;
import game.scene.PoiFocusController;
import app.tracking.TrackingState2;

import java.util.List;
import java.util.NoSuchElementException;

public final
class EditorCommand extends Command
{
    /**
     * The constructor gives kind 0 and any value above 11 the capture-pose name, while perform
     * runs the line-validation branch for 11 and above.
     */
    public final int kind;

    public EditorCommand( final int i )
    {
        kind = i;
        switch ( i ) {
            case 1:
                name = "CmdHideConfigPOI";
                break;
            case 2:
                name = "CmdHideInfoPOI";
                break;
            case 3:
                name = "CmdPOIUnfocus";
                break;
            case 4:
                name = "CmdScreenshot";
                break;
            case 5:
                name = "CmdUpEditorGetResult";
                break;
            case 6:
                name = "CmdEditorClear";
                break;
            case 7:
                name = "CmdEditorGetMask";
                break;
            case 8:
                name = "CmdEditorRedo";
                break;
            case 9:
                name = "CmdEditorUndo";
                break;
            case 10:
                name = "CmdLineEditorClear";
                break;
            case 11:
                name = "CmdLineEditorValidate";
                break;
            default:
                name = "CmdCapturePose";
                break;
        }
    }

    /**
     * Rollback covers kinds 6 to 9 only; kind 8 redoes, kinds 6 and 9 undo, and kind 7 repeats its
     * perform.
     */
    @Override
    public void rollback( final SceneController2 ctrler )
    {
        switch ( kind ) {
            case 6: {
                final PrimaryStageScreen secScene = (PrimaryStageScreen) SceneHolder
                        .findCurrentById( PrimaryStageScreen.screenId );
                ( (CanvasStage) secScene.presenter.canvas ).undo();
                break;
            }
            case 7: {
                final PrimaryStageScreen secScene = (PrimaryStageScreen) SceneHolder
                        .findCurrentById( PrimaryStageScreen.screenId );
                secScene.presenter.maskRequested = true;
                break;
            }
            case 8: {
                final PrimaryStageScreen secScene = (PrimaryStageScreen) SceneHolder
                        .findCurrentById( PrimaryStageScreen.screenId );
                ( (CanvasStage) secScene.presenter.canvas ).redo();
                break;
            }
            case 9: {
                final PrimaryStageScreen secScene = (PrimaryStageScreen) SceneHolder
                        .findCurrentById( PrimaryStageScreen.screenId );
                ( (CanvasStage) secScene.presenter.canvas ).undo();
                break;
            }
        }
    }

    @Override
    public void perform( final SceneController2 ctrler )
    {
        switch ( kind ) {
            case 0:
                // Kind 0 works only while tracking; otherwise implementationExecuted stays false
                // and a RuntimeException is thrown.
                final boolean isTrcking = ctrler.trackingState.trackingState ==
                        TrackingState2.TRACKING;
                boolean implementationExecuted = false;
                if ( isTrcking )
                {
                    // One new ModelTransform is built, and every pending listener receives that
                    // same instance through onTransformRemoved.
                    final ModelTransform pose =
                            new ModelTransform();
                    final InnerArray localArray =
                            ctrler.pendingListeners;
                    localArray.getClass();
                    int index = 0;
                    // Walks pendingListeners by index up to its size, reading the backing elements
                    // array directly.
                    while ( true ) {
                        final boolean localBoolean = index < localArray.size;
                        if ( !localBoolean ) {
                            break;
                        }
                        if ( index >= localArray.size )
                        {throw new NoSuchElementException( "[InnerArrayIterator] : Out of bound next operation." );}
                        final TransformListener localAdapter =
                                (TransformListener) localArray.elements[index];
                        localAdapter.onTransformRemoved( pose );
                        index++;
                    }
                    implementationExecuted = true;
                }
                if ( !implementationExecuted ) {
                    throw new RuntimeException( "Not in AR Following mode" );
                }
                break;
            case 1:
                // Kinds 1 and 3 need a PoiFocusController hook, and kind 2 a MapController hook; a
                // missing hook throws NullPointerException.
                final PoiFocusController sc = (PoiFocusController) ctrler.hooks.get( PoiFocusController.class );
                sc.deactivate();
                break;
            case 2:
                ( (MapController) ctrler.hooks.get(
                        MapController.class ) ).hide();
                break;
            case 3:
                ( (PoiFocusController) ctrler.hooks.get( PoiFocusController.class ) ).refreshSelection(
                        true );
                break;
            case 4:
                // Kind 4 only stores the renderer's current frame as captureFrame on the
                // registered EventBus component.
                final EventBus imgExp = (EventBus) ComponentRegistry.findFactoryById(
                        EventBus.COMPONENT_ID );
                imgExp.captureFrame = imgExp.renderer.frame;
                break;
            case 5:
                final ModelLoader secScene3 = (ModelLoader) SceneHolder
                        .findCurrentById( ModelLoader.SCREEN_ID );
                final CameraController camCnrl =
                        secScene3.cameraController;
                final BaseSubject pose =
                        camCnrl.subject;
                // Kind 5 emits only when the camera controller has both a subject and a transform;
                // it emits a new ModelTransform built from that transform.
                if ( pose != null )
                {
                    final ModelTransform poseOrient =
                            camCnrl.transform;
                    if ( poseOrient != null ) {
                        pose.emit( new ModelTransform(
                                poseOrient ) );
                    }
                }
                break;
            case 6: {
                // If the current screen for this id is not a PrimaryStageScreen, this cast throws
                // ClassCastException; kinds 6 to 9 all depend on it.
                final PrimaryStageScreen secScene = (PrimaryStageScreen) SceneHolder
                        .findCurrentById( PrimaryStageScreen.screenId );
                final DrawerMode queue =
                        ( (CanvasStage) secScene.presenter.canvas ).drawer;
                // Holding the drawer's lock across hasSteps and push keeps both on the same state;
                // with no steps, nothing is pushed.
                synchronized ( queue.lock )
                {
                    if ( queue.hasSteps() )
                    {
                        queue.push( new SnapshotStep(), true );
                    }
                }
                break;
            }
            case 7: {
                final PrimaryStageScreen secScene = (PrimaryStageScreen) SceneHolder
                        .findCurrentById( PrimaryStageScreen.screenId );
                // Kind 7 only raises maskRequested, and the mask itself is not produced in this
                // method.
                secScene.presenter.maskRequested = true;
                break;
            }
            case 8: {
                final PrimaryStageScreen secScene = (PrimaryStageScreen) SceneHolder
                        .findCurrentById( PrimaryStageScreen.screenId );
                ( (CanvasStage) secScene.presenter.canvas ).undo();
                break;
            }
            case 9: {
                final PrimaryStageScreen secScene = (PrimaryStageScreen) SceneHolder
                        .findCurrentById( PrimaryStageScreen.screenId );
                ( (CanvasStage) secScene.presenter.canvas ).redo();
                break;
            }
            case 10: {
                final SecondaryStageScreen sNode = (SecondaryStageScreen) SceneHolder
                        .findCurrentById( SecondaryStageScreen.screenId );
                sNode.presenter.clear();
                break;
            }
            default: {
                final SecondaryStageScreen sNode = (SecondaryStageScreen) SceneHolder
                        .findCurrentById( SecondaryStageScreen.screenId );
                final ModeTask ctrlHandler =
                        sNode.presenter;
                // Without a buffer to emit to, validation returns at once and leaves the payload
                // untouched.
                if ( ctrlHandler.buffer == null ) {
                    return;
                }
                // points come in pairs: drop an unmatched last one
                final List xA = (List) ctrlHandler.payload;
                // Example: a payload of 5 values gives 5 % 2 = 1, so the last is removed and 4
                // remain; the list is trimmed in place, so the presenter keeps the shortened list.
                if ( xA.size() % 2 != 0 ) {
                    final List backupA = (List) ctrlHandler.payload;
                    backupA.remove( backupA.size() - 1 );
                }
                final List points = (List) ctrlHandler.payload;
                // The LineResult pairs the trimmed list with DrawerMode.collect(0, points)
                // computed from that same list.
                final LineResult dataT =
                        new LineResult(
                                points,
                                DrawerMode.collect( 0,
                                        points ) );
                ctrlHandler.buffer.emit( dataT );
                break;
            }
        }
    }
}
