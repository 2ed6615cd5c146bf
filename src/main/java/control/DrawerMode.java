/*
 * Holds either the edit history of a drawn path or the camera view of the canvas, in untyped
 * fields, so each method casts them and works for one kind only. Edits go through execute: a step
 * is applied to the m_2 in context and, when apply returns true, is recorded or just announced.
 * record and update() tell the single listener with this model and each added observer with null.
 * refresh and zoomAt move the camera and end in notifyChanged.
 */
package control;

import android.support.v4.media.m_2;

import app.events.SelectionObserver;
import app.render2.OrthographicCameraAdapter;
import app.shape.PathData;
import geometry.Point2D;
import path.steps.PathStep;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector3;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The drawing canvas's models, one class for two kinds. Kind 2 is the edit history: the steps done
 * in subject (newest first, at most 40), the steps undone in redoSteps, the path state they edit in
 * context, the stage it belongs to in anchor. Kind 0 is the view of the canvas: its camera in
 * subject, the view centre in anchor and the path data whose hit size follows the zoom in context.
 * The listener, and those added with addListener, are told of each change. The path state is also
 * read as history.
 */
public final class DrawerMode {
    public final int kind;
    public final Object lock = new Object();
    /**
     * The Object fields are cast on every use, so calling a method of the other kind fails with a
     * ClassCastException or a NullPointerException.
     */
    public Object subject;
    public Object redoSteps;
    public Object context;
    public Object anchor;
    public Object listener;
    public Object history;
    public final ArrayList<SelectionObserver<Void>> listeners = new ArrayList<>();
    /** Pinch spread of the previous zoom step. */
    public int lastSpread;

    public DrawerMode(int kind) {
        this.kind = kind;
        this.subject = new LinkedList();
        this.redoSteps = new LinkedList();
        // The drawn path: its points in c.
        m_2 path = new m_2(kind);
        path.c = new ArrayList();
        this.context = path;
        // This is the same object as context, so steps applied through context are also seen
        // through history.
        this.history = path;
    }

    /**
     * redoSteps, listener and history stay null here, so the history methods must not be called on
     * this kind; the view centre starts at the origin.
     */
    public DrawerMode(OrthographicCameraAdapter camera, PathData data) {
        this.kind = 0;
        this.subject = camera;
        this.context = data;
        this.anchor = new Point2D(0.0F, 0.0F);
    }

    public final boolean canUndo() {
        return !((LinkedList) this.subject).isEmpty();
    }

    public final boolean canRedo() {
        return !((LinkedList) this.redoSteps).isEmpty();
    }

    /**
     * Files a step: a step done goes on the undo side (a new edit drops the steps undone), a step
     * undone on the redo side.
     */
    public final void record(PathStep step, boolean done) {
        if (done) {
            LinkedList undoSteps = (LinkedList) this.subject;
            undoSteps.addFirst(step);
            // Caps the undo side: with 40 steps kept, a 41st step goes first and the oldest one,
            // at the end, is dropped.
            if (undoSteps.size() > 40) {
                undoSteps.removeLast();
            }
            ((LinkedList) this.redoSteps).clear();
        } else {
            ((LinkedList) this.redoSteps).addFirst(step);
        }
        update();
    }

    /** Whether there are steps to clear away. */
    public final boolean canReset() {
        return canUndo();
    }

    /** Applies a step to the path state and, when asked, files it as done. */
    public final void execute(PathStep step, boolean record) {
        // When apply returns false, the step is neither recorded nor announced.
        if (step.apply((m_2) this.context)) {
            if (record) {
                record(step, true);
            } else {
                update();
            }
        }
    }

    /** The same as execute, under the names the point editors and the clear command use. */
    public final void addStep(PathStep step, boolean record) {
        execute(step, record);
    }

    public final void push(PathStep step, boolean record) {
        execute(step, record);
    }

    public final boolean hasSteps() {
        return canReset();
    }

    public final void update() {
        if (this.listener != null) {
            ((SelectionObserver) this.listener).onUpdate(this);
        }
        for (SelectionObserver<Void> observer : this.listeners) {
            observer.onUpdate(null);
        }
    }

    /**
     * There is no duplicate check: an observer added twice is told twice on each update.
     */
    public final void addListener(SelectionObserver<Void> observer) {
        this.listeners.add(observer);
    }

    /** The points of the path. */
    public final List<Point2D> getPoints() {
        // Returns the list held by the path state itself, so changes made through it bypass the
        // history and notify no one.
        return (List<Point2D>) ((m_2) this.context).c;
    }

    /**
     * Turns a screen position into path space in place: through the camera into the stage, then
     * scaled from the stage size (the path data's ids) to the path size (its values).
     */
    public final void update(Point2D position) {
        // Unlike update(), this overload notifies no one. unproject reads the input as screen
        // coordinates with y growing downward and writes into a fresh vector, so position changes
        // only at the end.
        Vector3 stagePoint = ((OrthographicCameraAdapter) this.subject).camera.unproject(new Vector3(position.x, position.y, 0.0F));
        PathData data = (PathData) this.context;
        Point2D pathSize = (Point2D) data.values;
        Point2D stageSize = (Point2D) data.ids;
        // Example: stage point (100, 50) with path size (200, 100) and stage size (400, 200) gives
        // (50, 25); a stage size component of 0 gives an infinite or NaN coordinate.
        position.x = stagePoint.x * pathSize.x / stageSize.x;
        position.y = stagePoint.y * pathSize.y / stageSize.y;
    }

    /** The text form of the points (kind 0): "x,y" pairs joined by ';'. */
    public static String collect(int kind, List points) {
        StringBuilder text = new StringBuilder();
        for (Object o : points) {
            Point2D point = (Point2D) o;
            if (text.length() > 0) {
                text.append(';');
            }
            // The int casts truncate toward zero, so points (1.9, 2) and (-3.5, 4) give
            // "1,2;-3,4"; an empty list gives an empty string.
            text.append((int) point.x).append(',').append((int) point.y);
        }
        return text.toString();
    }

    /** Kind 2: the index of the first path point within radius of the position, or -1. */
    public final int findPointIndex(Point2D position, float radius) {
        List points = (List) ((m_2) this.context).c;
        for (int i = 0; i < points.size(); i++) {
            Point2D point = (Point2D) points.get(i);
            float dx = point.x - position.x;
            float dy = point.y - position.y;
            // Compares squared distances, so no square root is taken and a point on the boundary
            // counts: radius 5 and a point 3 right and 4 up give 9 + 16 = 25, a hit.
            if (dx * dx + dy * dy <= radius * radius) {
                return i;
            }
        }
        return -1;
    }

    /** Centres the camera on the view centre. */
    public final void refresh() {
        Point2D centre = (Point2D) this.anchor;
        OrthographicCamera camera = (OrthographicCamera) ((OrthographicCameraAdapter) this.subject).camera;
        camera.position.set(centre.x, centre.y, camera.position.z);
        notifyChanged();
    }

    /** Applies the camera's new position or zoom; the path's hit size follows the zoom. */
    public final void notifyChanged() {
        OrthographicCameraAdapter camera = (OrthographicCameraAdapter) this.subject;
        camera.updateCamera();
        ((PathData) this.context).updateScale(camera);
        update();
    }

    /**
     * Zooms by the change of the pinch spread since the previous step, keeping the canvas point
     * under the pinch centre in place.
     */
    public final void zoomAt(int spread, Point2D center) {
        OrthographicCamera camera = (OrthographicCamera) ((OrthographicCameraAdapter) this.subject).camera;
        // The first call of a pinch, or a call with a spread of 0, only stores the spread; a
        // stored 0 makes the next call only store its spread too.
        if (this.lastSpread > 0 && spread > 0) {
            Vector3 before = camera.unproject(new Vector3(center.x, center.y, 0.0F));
            // Multiplies the zoom by the previous spread over the current one: fingers moving from
            // 100 to 200 halve the zoom, which shows the canvas twice as large in an orthographic
            // camera.
            camera.zoom = camera.zoom * this.lastSpread / spread;
            camera.update();
            Vector3 after = camera.unproject(new Vector3(center.x, center.y, 0.0F));
            // Moves the camera by how far the canvas point under the centre drifted; the update
            // call before it makes the second unproject use the new zoom.
            camera.translate(before.x - after.x, before.y - after.y, 0.0F);
        }
        this.lastSpread = spread;
        notifyChanged();
    }
}
