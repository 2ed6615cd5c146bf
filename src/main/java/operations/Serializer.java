/*
 * Keeps a CanvasStage, the point list of its history and a result subject made only when asked
 * for. The constructor builds the stage and sets itself as the history's listener, and onUpdate
 * passes the point list to setItems. setSourceName rebuilds the overlay and the editors for a
 * photo. setTargetName parses points from text and swaps them into the history under the history's
 * lock.
 */
package operations;

import android.support.v4.media.m_2;

import app.android.cache.PayloadHolder;
import app.events.SelectionObserver;
import app.gesture.CanvasStage;
import app.observable.EmptySubject;
import app.observable.Observable2;
import app.shape.PathData;
import app.shape.PointEditor;
import app.shape.PolygonActor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.PixmapTextureData;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.viewport.ScreenViewport;

import control.DrawerMode;

import geometry.Point2D;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the shape editors' presenters: it owns the editor's stage, loads the photo to draw on
 * (source) and the points drawn before (target, in the text form of DrawerMode.collect), and hands
 * the editor's results to whoever subscribed to editorResults. Subclasses make the drawn shape and
 * the point editor, and take the points after each change.
 */
public abstract class Serializer implements SelectionObserver {
    public final int kind;
    public final Object stage;
    /** The results, made once someone asks for them. */
    public EmptySubject buffer;
    /** The points drawn. */
    public final Object payload;
    public String sourceName;
    public String targetName;

    public Serializer(int kind) {
        this.kind = kind;
        CanvasStage canvas = new CanvasStage(new ScreenViewport(), this);
        this.stage = canvas;
        // The list is taken once here and kept, so setItems is always given this same object.
        this.payload = canvas.historyQueue.getPoints();
        canvas.historyQueue.listener = this;
    }

    public abstract void setItems(List list);

    public abstract PolygonActor createOperation(DrawerMode stage, PathData path);

    public abstract PointEditor createTaskOperation(DrawerMode stage, PathData path, DrawerMode canvasStageModel);

    /** The history changed: the subclass takes the points. */
    @Override
    public final void onUpdate(Object history) {
        // The history argument is not used; subclasses always get the payload list.
        setItems((List) this.payload);
    }

    public final Observable2 editorResults() {
        if (this.buffer == null) {
            // Made on the first call only; later calls return the same subject.
            this.buffer = new EmptySubject();
        }
        return this.buffer;
    }

    /** Clears the points as one undoable step; nothing is done while there is no step. */
    public final void clear() {
        DrawerMode history = ((CanvasStage) this.stage).historyQueue;
        // The check and the push both happen under the history's lock, so no other holder of that
        // lock can change the history between them.
        synchronized (history.lock) {
            if (history.hasSteps()) {
                history.push(new path.steps.SnapshotStep(), true);
            }
        }
    }

    /** Shows the photo at path, sized to the stage, with the shape and its point editor over it. */
    public final void setSourceName(String path) {
        this.sourceName = path;
        CanvasStage canvas = (CanvasStage) this.stage;
        // The old overlay is cleared and the old shape actor removed before the new ones are
        // added.
        canvas.clearOverlay();
        if (canvas.snapshotter != null) {
            canvas.snapshotter.remove();
        }
        // The texture keeps its pixmap, which clearOverlay frees with it.
        Pixmap pixmap = new Pixmap(Gdx.files.absolute(path));
        canvas.overlayTexture = new Texture(new PixmapTextureData(pixmap, null, false, false));
        canvas.overlay = new Image(canvas.overlayTexture);
        canvas.addActor(canvas.overlay);
        ((Point2D) canvas.pointerState.values).set(pixmap.getWidth(), pixmap.getHeight());
        canvas.snapshotter = createOperation(canvas.historyQueue, canvas.pointerState);
        canvas.addActor(canvas.snapshotter);
        canvas.controller = new PayloadHolder(createTaskOperation(canvas.historyQueue, canvas.pointerState, canvas.viewController), canvas.viewController);
        // Sizing runs last, once the overlay image is on the stage.
        canvas.resizeOverlay();
    }

    /** Puts back the points of their text form ("x,y" pairs joined by ';'); null or empty leaves none. */
    public final void setTargetName(String points) {
        this.targetName = points;
        ArrayList<Point2D> list = new ArrayList<>();
        if (points != null && !points.isEmpty()) {
            // Example: "10,20;30.5,40" gives (10,20) and (30.5,40). A trailing ';' adds nothing,
            // because split drops trailing empty strings.
            for (String pair : points.split(";")) {
                String[] xy = pair.split(",");
                // A pair without a comma throws ArrayIndexOutOfBoundsException and a bad number
                // throws NumberFormatException, both before the history is touched.
                list.add(new Point2D(Float.parseFloat(xy[0]), Float.parseFloat(xy[1])));
            }
        }
        DrawerMode history = ((CanvasStage) this.stage).historyQueue;
        // The new list goes in and both linked lists are emptied in one locked block, and update
        // runs before the lock is released.
        synchronized (history.lock) {
            ((m_2) history.context).M(list);
            ((java.util.LinkedList) history.subject).clear();
            ((java.util.LinkedList) history.redoSteps).clear();
            history.update();
        }
    }
}
