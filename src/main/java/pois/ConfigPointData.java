/*
 * A transformable holder. The id, the name and the two placement flags are fixed at construction,
 * while the anchor ids and zone names start as empty arrays that are filled in place after
 * construction.
 */
package pois;

import app.util.InnerArray;
import scene.Transformable;

/**
 * A configuration point of interest as an anchor file describes it (AnchorPoiLoader reads it): the
 * anchors it offers accessories for, and the zones it is bound to.
 */
public class ConfigPointData extends Transformable {
    public final String id;
    public final String name;
    /** A point on the parent itself; without anchor ids it only shades the parent. */
    public final boolean onParent;
    public final boolean onChildren;
    /**
     * These are final references, so the arrays are added to rather than replaced.
     */
    public final InnerArray<String> anchorIds = new InnerArray<>();
    public final InnerArray<String> zoneNames = new InnerArray<>();
    /** Bound to its own zones only. */
    public boolean exclusive;

    public ConfigPointData(final String id, final String name, final boolean onParent, final boolean onChildren) {
        this.id = id;
        this.name = name;
        this.onParent = onParent;
        this.onChildren = onChildren;
    }
}
