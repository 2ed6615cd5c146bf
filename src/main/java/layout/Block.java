/*
 * Places children in a line starting at its own position: orientation 2 stacks them along y, and
 * any other value, 1 by default, along x. Sizes come from the children's preferred sizes, so those
 * must be current before computeSize or getCellPosition is called.
 */
package layout;

import actors.Group;
import geometry.Point2D;
import ui.UiNode;

/**
 * Lays its children out one after the other: upward from its position in a vertical block
 * (orientation 2), to the right otherwise, with spacing between them.
 */
public class Block extends Group {
    public final int orientation;
    public float spacing;

    public Block(final Group parent) {
        this(parent, 1);
    }

    public Block(final Group parent, final int orientation) {
        super(parent);
        this.orientation = orientation;
    }

    @Override
    public Point2D getMinSize(final int index) {
        return children.get(index).minSize;
    }

    @Override
    public Point2D getPrefSize(final int index) {
        return children.get(index).prefSize;
    }

    @Override
    public Point2D getCellPosition(final int index) {
        // Each cell adds the preferred extent of every earlier child plus spacing: with widths 40
        // and 60 and spacing 8, child 2 starts at x + 116.
        final Point2D cell = new Point2D(position.x, position.y);
        for (int i = 0; i < index; i++) {
            final UiNode child = children.get(i);
            if (orientation == 2) {
                cell.y += child.prefSize.y + spacing;
            } else {
                cell.x += child.prefSize.x + spacing;
            }
        }
        return cell;
    }

    @Override
    public void computeSize() {
        // The main axis sums the children's sizes and the cross axis takes the largest; an empty
        // block ends at zero size.
        prefSize.set(0f, 0f);
        for (final UiNode child : children) {
            if (orientation == 2) {
                prefSize.x = Math.max(prefSize.x, child.prefSize.x);
                prefSize.y += child.prefSize.y;
            } else {
                prefSize.x += child.prefSize.x;
                prefSize.y = Math.max(prefSize.y, child.prefSize.y);
            }
        }
        // Spacing counts only between children, n - 1 gaps, so widths 40 and 60 with spacing 8
        // give 108.
        if (children.size() > 1) {
            if (orientation == 2) {
                prefSize.y += spacing * (children.size() - 1);
            } else {
                prefSize.x += spacing * (children.size() - 1);
            }
        }
    }
}
