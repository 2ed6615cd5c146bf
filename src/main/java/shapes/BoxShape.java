/*
 * A box as two mutable vectors; its highest corner is origin plus size.
 */
package shapes;

import vector.Vector32;

/** A box of the given size whose lowest corner stands at origin. */
public final class BoxShape {
    public final Vector32 origin = new Vector32(0.0F, 0.0F, 0.0F);
    public final Vector32 size = new Vector32(0.0F, 0.0F, 0.0F);
}
