/*
 * TextDecor with no footprint and the default offset, so label segments stay on the box's edges.
 */
package decor;

import colors.Color4;

/** Dimension lines drawn on the box's own edges, without a footprint. */
public final class SimpleDecor extends TextDecor {

    public SimpleDecor(final Color4 color) {
        super(color);
    }

    @Override
    public boolean isEnabled() {
        return false;
    }
}
