/*
 * A named anchor holding its tags. Iterating it as a Selection walks the tag array, so a for-each
 * over an anchor visits its tag strings in array order.
 */
package anchors;

import app.cupboard.anchor.AnchorBase;
import app.util.InnerArray;
import query.Selection;
import vector.Vector32;

import java.util.Iterator;

/**
 * An anchor of a furniture: its id, its name, the tags (locations) it fits, and the symmetry
 * vector an accessory is mirrored along when it attaches there. Iterates over its tags.
 */
public class Anchor2 extends AnchorBase implements Selection<String> {
    public final String id;
    public final String name;
    public final InnerArray<String> tags;
    /**
     * Each anchor gets its own vector; the reference is final, but the vector's contents can still
     * be set.
     */
    public final Vector32 symmetry = new Vector32();

    public Anchor2(final String id, final String name, final InnerArray<String> tags) {
        this.id = id;
        this.name = name;
        this.tags = tags;
    }

    @Override
    public Iterator<String> iterator() {
        return tags.iterator();
    }
}
