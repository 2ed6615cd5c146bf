/*
 * A transformable that holds only an id and a name, both set once in the constructor.
 */
package pois;

import scene.Transformable;

/** An information point of interest as an anchor file describes it (AnchorPoiLoader reads it). */
public class InfoPointData extends Transformable {
    public final String id;
    public final String name;

    public InfoPointData(final String id, final String name) {
        this.id = id;
        this.name = name;
    }
}
