/*
 * Plain data holder for one anchor's flags; the no-argument constructor leaves id null and all
 * three flags false, and the other constructor sets every field at once.
 */
package furniture.model;

/** How a furniture's anchor may be used: its id, and whether it is global, on a side, or modular. */
public class AnchorDefinition {
    public String id;
    public boolean global;
    public boolean side;
    public boolean modular;

    public AnchorDefinition() {
    }

    public AnchorDefinition(final String id, final boolean global, final boolean side, final boolean modular) {
        this.id = id;
        this.global = global;
        this.side = side;
        this.modular = modular;
    }
}
