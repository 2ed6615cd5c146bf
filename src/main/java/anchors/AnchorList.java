/*
 * Holds two anchor arrays, created empty with the list and never replaced, since the fields are
 * final; callers fill them in place.
 */
package anchors;

import app.util.InnerArray;

/** The anchors of a furniture: the female ones where accessories attach, and the male ones (groups) by which it attaches itself. */
public class AnchorList {
    public final InnerArray<Anchor2> anchors = new InnerArray<>();
    public final InnerArray<Anchor2> groups = new InnerArray<>();
}
