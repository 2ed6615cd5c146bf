/*
 * Pairs a VisualizationController with an integer index as an OverlayItem; it holds both values
 * and adds no behaviour.
 */
package app.visualization;

import app.overlay.OverlayItem;

public final class IndexedOwner implements OverlayItem {
    public final int index;

    public final VisualizationController owner;

    public IndexedOwner(VisualizationController owner, int index) {
        this.index = index;
        this.owner = owner;
    }

}
