package control;

import android.support.v4.media.m_2;

import app.events.SelectionObserver;
import app.render2.OrthographicCameraAdapter;
import app.shape.PathData;
import geometry.Point2D;
import path.steps.PathStep;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector3;

import java.util.LinkedList;
import java.util.List;

/**
 * The drawing canvas's models, one class for two kinds. Kind 2 is the edit history: the steps done
 * in subject (newest first, at most 40), the steps undone in redoSteps, the path state they edit in
 * context, the stage it belongs to in anchor. Kind 0 is the view of the canvas: its camera in
 * subject, the view centre in anchor and the path data whose hit size follows the zoom in context.
 * The listener is told of each change.
 */
public final class DrawerMode {
    public final int kind;
    public final Object lock = new Object();
    public Object subject;
    public Object redoSteps;
    public Object context;
    public Object anchor;
    public Object listener;
    /** Pinch spread of the previous zoom step. */
    public int lastSpread;

    public DrawerMode(int kind) {
        this.kind = kind;
        this.subject = new LinkedList();
        this.redoSteps = new LinkedList();
    }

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
        if (step.apply((m_2) this.context)) {
            if (record) {
                record(step, true);
            } else {
                update();
            }
        }
    }

    public final void update() {
        if (this.listener != null) {
            ((SelectionObserver) this.listener).onUpdate(this);
        }
    }

    /** Kind 0: turns a screen position into a canvas position, in place. */
    public final void update(Point2D position) {
        OrthographicCamera camera = (OrthographicCamera) ((OrthographicCameraAdapter) this.subject).camera;
        Vector3 point = camera.unproject(new Vector3(position.x, position.y, 0.0F));
        position.x = point.x;
        position.y = point.y;
    }

    /** Kind 2: the index of the first path point within radius of the position, or -1. */
    public final int findPointIndex(Point2D position, float radius) {
        List points = (List) ((m_2) this.context).c;
        for (int i = 0; i < points.size(); i++) {
            Point2D point = (Point2D) points.get(i);
            float dx = point.x - position.x;
            float dy = point.y - position.y;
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
        if (this.lastSpread > 0 && spread > 0) {
            Vector3 before = camera.unproject(new Vector3(center.x, center.y, 0.0F));
            camera.zoom = camera.zoom * this.lastSpread / spread;
            camera.update();
            Vector3 after = camera.unproject(new Vector3(center.x, center.y, 0.0F));
            camera.translate(before.x - after.x, before.y - after.y, 0.0F);
        }
        this.lastSpread = spread;
        notifyChanged();
    }
}
