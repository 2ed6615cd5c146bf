/*
 * Base of the 2D UI tree, with lazy layout. invalidate marks a node and its valid ancestors as
 * stale. The next setPosition on a stale node sizes its whole subtree bottom-up, then places each
 * child in its group's cell, which positions the rest of the subtree recursively. Subclasses
 * override layout, drawBackground, drawContent or handleInput.
 */
package ui;

import java.util.Iterator;

import actors.Group;
import app.util.InnerArray;
import drawing.DrawContext;
import geometry.Point2D;
import view.Renderer;

/**
 * A node of the 2D UI tree. A node made with a parent joins that group; iterating a node visits
 * every node below it, depth first. Shapes are drawn in the renderer's main pass (background),
 * text and sprites in its overlay pass (content).
 */
public abstract class UiNode implements Iterable<UiNode> {
    public final Group parent;
    public final Point2D position = new Point2D(0f, 0f);
    public final Point2D size = new Point2D(0f, 0f);
    public final Point2D prefSize = new Point2D(0f, 0f);
    public final Point2D minSize = new Point2D(0f, 0f);
    /**
     * Stays false until layoutTree lays this node out; invalidate sets it back to false.
     */
    public boolean valid;

    protected UiNode(final Group parent) {
        this.parent = parent;
        if (parent != null) {
            parent.addChild(this);
        }
    }

    /**
     * A pre-order walk that leaves out the start node. A group G with children A (holding C) and B
     * gives A, C, B; a leaf gives nothing.
     */
    private static void collect(final UiNode node, final InnerArray<UiNode> nodes) {
        if (node instanceof Group) {
            for (final UiNode child : ((Group) node).children) {
                nodes.add(child);
                collect(child, nodes);
            }
        }
    }

    /** Lays out the children before their group, so a group sizes itself from them. */
    private static void layoutTree(final UiNode node) {
        if (node instanceof Group) {
            for (final UiNode child : ((Group) node).children) {
                layoutTree(child);
            }
        }
        // Runs after the children's layout, so an override sees their final sizes. The default
        // copies prefSize into size.
        node.layout();
        node.valid = true;
    }

    @Override
    public Iterator<UiNode> iterator() {
        final InnerArray<UiNode> nodes = new InnerArray<>();
        collect(this, nodes);
        return nodes.iterator();
    }

    public boolean hit(final float x, final float y) {
        // The bounds are inclusive: at position (10, 20) with size (5, 5), x from 10 to 15 and y
        // from 20 to 25 count as hits.
        return x >= position.x && x <= position.x + size.x && y >= position.y && y <= position.y + size.y;
    }

    public void handleInput(final DrawContext dc) {
    }

    /**
     * draw paints only the background and drawDebug only the content, so subclasses override
     * drawBackground and drawContent instead of these two.
     */
    public void draw(final Renderer renderer) {
        drawBackground(renderer);
    }

    public void drawDebug(final Renderer renderer) {
        drawContent(renderer);
    }

    public void drawBackground(final Renderer renderer) {
    }

    public void drawContent(final Renderer renderer) {
    }

    public void invalidate() {
        valid = false;
        // Climbs only through valid parents and stops at the first parent that is already invalid.
        if (parent != null && parent.valid) {
            parent.invalidate();
        }
    }

    public void layout() {
        size.set(prefSize.x, prefSize.y);
    }

    /** Places each child of a group in its cell. */
    public void applyLayout() {
        if (this instanceof Group) {
            final Group group = (Group) this;
            for (int index = 0; index < group.children.size(); index++) {
                final Point2D cell = group.getCellPosition(index);
                // Each child's setPosition lays the child out if it is stale and places the
                // child's own children, so the whole subtree gets positioned.
                group.children.get(index).setPosition(cell.x, cell.y);
            }
        }
    }

    /** Moves the node and lays its children out from there, sizing the tree first if it changed. */
    public void setPosition(final float x, final float y) {
        if (!valid) {
            // Layout runs from this node downward, not from the root.
            layoutTree(this);
        }
        position.set(x, y);
        applyLayout();
    }
}
