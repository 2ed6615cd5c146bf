/*
 * Extends Serializer as the mask editor. The two factory overrides give the base its shape and
 * point-editing objects, setItems turns the current points and history into allowed commands, and
 * drawReflection runs after the stage. Setting maskRequested asks for a mask. The next
 * drawReflection that finds the controller active and a shape present clears the flag and builds
 * the mask texture; if a buffer exists, it emits the mask with the text of the payload points.
 * dispose frees the stage, the buffer and the editorState subject.
 */
package app.render.reflection;

import app.editor.EditorCommand;
import app.gesture.CanvasStage;
import app.observable.LatestValueSubject;
import app.shape.PathData;
import app.shape.PointEditor;
import app.shape.PolygonActor;
import app.tasks.IndexedTask;
import app.tasks.ModeEventAction;

import control.DrawerMode;

import operations.Serializer;

import texture.PixmapTextureData;

import java.util.ArrayList;
import java.util.List;

/**
 * The mask editor's presenter: a closed shape drawn over the photo. Once a mask is asked for, the
 * next frame makes it (the shape filled black on white) and hands it to the results with the text
 * form of its points; the commands the history allows go to editorState after each change.
 */
public final class ReflectionController extends Serializer {
    public final Object canvas;
    public boolean maskRequested;
    public boolean active = true;
    public final LatestValueSubject editorState = new LatestValueSubject();

    public ReflectionController() {
        super(1);
        // canvas is the same object as the base's stage, taken once here.
        this.canvas = this.stage;
    }

    @Override
    public final PolygonActor createOperation(DrawerMode stage, PathData path) {
        return new IndexedTask(stage, path, 1);
    }

    @Override
    public final PointEditor createTaskOperation(DrawerMode stage, PathData path, DrawerMode canvasStageModel) {
        return new ModeEventAction(stage, path, canvasStageModel, 1);
    }

    @Override
    public final void setItems(List points) {
        DrawerMode history = ((CanvasStage) this.stage).historyQueue;
        // Sized for the four commands that can be allowed at once.
        ArrayList<EditorCommand> commands = new ArrayList<>(4);
        if (history.hasSteps()) {
            commands.add(EditorCommand.CLEAR_ALL);
        }
        if (history.canUndo()) {
            commands.add(EditorCommand.UNDO);
        }
        if (history.canRedo()) {
            commands.add(EditorCommand.REDO);
        }
        // A closed shape needs three points, so VALIDATE appears only from the third point on;
        // with two points the list can still hold CLEAR_ALL and UNDO.
        if (points.size() >= 3) {
            commands.add(EditorCommand.VALIDATE);
        }
        // A new array is published on each call; an empty one means no command is allowed.
        this.editorState.publish(commands.toArray(new EditorCommand[0]));
    }

    /** Drawn after the stage: makes the mask asked for, when the shape is there. */
    public final void drawReflection() {
        PolygonActor shape = ((CanvasStage) this.stage).snapshotter;
        // An inactive controller or a missing shape leaves the request pending, so a later frame
        // can still make the mask.
        if (!this.maskRequested || !this.active || shape == null) {
            return;
        }
        // The flag is cleared before the mask is built, so one request gives at most one mask,
        // even when building it throws.
        this.maskRequested = false;
        PixmapTextureData mask = shape.createMaskTexture(false);
        // Without a buffer the mask is built but not handed on.
        if (this.buffer != null) {
            this.buffer.emit(new MaskResult(mask.pixmap, DrawerMode.collect(0, (List) this.payload)));
        }
    }

    public final void dispose() {
        ((CanvasStage) this.stage).dispose();
        if (this.buffer != null) {
            this.buffer.dispose();
        }
        this.editorState.dispose();
    }
}
