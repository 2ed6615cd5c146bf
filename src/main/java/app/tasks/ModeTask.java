/*
 * Configures, by mode, what a Serializer stores and which operations it creates for a stage and
 * path. The constructor gives mode 1 an EmptySubject as items and every other mode an ArrayList;
 * the other methods branch only on mode 0 against any other value. Mode 0 stores item lists,
 * builds IndexedTask with index 0 and ModeEventAction editors, while other modes forward item
 * lists as notifications to the items subject, build IndexedTask with index 2 and build
 * BoundedTouchListener editors that receive this task. dispose releases the stage and
 * subscription, and the items subject in non-zero modes.
 */
package app.tasks;

import app.gesture.CanvasStage;
import app.observable.BaseSubject;
import app.observable.EmptySubject;
import app.shape.PathData;
import app.shape.PointEditor;

import control.DrawerMode;

import input.BoundedTouchListener;

import java.util.ArrayList;
import java.util.List;

import operations.Serializer;

public final class ModeTask extends Serializer {
    /**
     * Typed as Object because it holds either a List or an EmptySubject, which each method casts
     * according to mode.
     */
    public Object items;
    public final int mode;
    public EmptySubject subscription;

    public ModeTask(int mode) {
        super(4);
        this.mode = mode;
        if (mode != 1) {
            this.items = new ArrayList();
            this.subscription = new EmptySubject();
        } else {
            this.items = new EmptySubject();
            this.subscription = new EmptySubject();
        }
    }

    @Override
    public final void setItems(List list) {
        switch (this.mode) {
            case 0:
                // A null list is replaced by a new empty ArrayList, so after this call items is
                // never null in mode 0.
                if (list != null) {
                    this.items = list;
                    break;
                } else {
                    this.items = new ArrayList();
                    break;
                }
            default:
                // Non-zero modes do not store the list; it goes to the subject's observers, and
                // nothing happens once dispose has set items to null.
                EmptySubject emptySubject = (EmptySubject) this.items;
                if (emptySubject != null) {
                    emptySubject.notifyObservers(list);
                    break;
                }
                break;
        }
    }

    @Override
    public final IndexedTask createOperation(DrawerMode stage, PathData path) {
        switch (this.mode) {
            case 0:
                return new IndexedTask(stage, path, 0);
            default:
                return new IndexedTask(stage, path, 2);
        }
    }

    @Override
    public final PointEditor createTaskOperation(DrawerMode stage, PathData path, DrawerMode canvasStageModel) {
        switch (this.mode) {
            case 0:
                return new ModeEventAction(stage, path, canvasStageModel, 0);
            default:
                // Passes this task to the listener along with the stage, path and stage model.
                return new BoundedTouchListener(stage, path, canvasStageModel, this);
        }
    }

    public final void dispose() {
        switch (this.mode) {
            case 0:
                ((CanvasStage) this.stage).dispose();
                BaseSubject baseSubject = (BaseSubject) this.subscription;
                if (baseSubject != null) {
                    baseSubject.dispose();
                }
                this.subscription = null;
                return;
            default:
                ((CanvasStage) this.stage).dispose();
                BaseSubject baseSubject2 = (BaseSubject) this.subscription;
                if (baseSubject2 != null) {
                    baseSubject2.dispose();
                }
                this.subscription = null;
                // Non-zero modes also dispose the items subject and null it, which turns any later
                // setItems into a no-op.
                BaseSubject baseSubject3 = (EmptySubject) this.items;
                if (baseSubject3 != null) {
                    baseSubject3.dispose();
                }
                this.items = null;
                return;
        }
    }
}
