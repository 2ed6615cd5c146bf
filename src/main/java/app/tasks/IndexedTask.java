/*
 * A PolygonActor for a stage and path that also carries a fixed integer index;
 * ModeTask.createOperation passes 0 or 2.
 */
package app.tasks;

import app.shape.PathData;
import app.shape.PolygonActor;

import control.DrawerMode;

public final class IndexedTask extends PolygonActor {
    public final int index;

    public IndexedTask(DrawerMode stage, PathData path, int index) {
        super(stage, path);
        this.index = index;
    }
}
