/*
 * Abstract base for editing a path's points by index. It holds the PathData, the source and target
 * drawer modes and the current step; selectedIndex starts at -1 before any selection is made.
 */
package app.shape;

import control.DrawerMode;

import geometry.Point2D;

import path.steps.IndexedStep;

public abstract class PointEditor {
    public final PathData data;
    public final DrawerMode source;
    public final DrawerMode target;
    public IndexedStep selection;
    public int selectedIndex;
    
    {
        this.selectedIndex = -1;
    }
    
    public PointEditor(final DrawerMode source, final PathData data, final DrawerMode target) {
        this.data = data;
        this.source = source;
        this.target = target;
    }
    
    public abstract void removePoint(final int p0);
    
    public abstract void setPoint(final int p0, final Point2D p1);
}
