/*
 * Plain data holder for one configuration; the no-argument constructor leaves name null, hidden
 * false and available true because of the field default.
 */
package furniture.model;

/** A configuration a furniture offers by name; it may be hidden or not available. */
public class FurnitureConfig {
    public String name;
    public boolean hidden;
    public boolean available = true;

    public FurnitureConfig() {
    }

    public FurnitureConfig(final String name, final boolean hidden, final boolean available) {
        this.name = name;
        this.hidden = hidden;
        this.available = available;
    }
}
