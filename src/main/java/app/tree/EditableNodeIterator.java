/*
 * Walks an AccessoryNodeList subtree, returning each node and queuing only those of its children
 * that pass SwitchFunctions(26). pop takes from the front and add appends to the back, so nodes
 * come out in breadth-first order. The root itself is returned without being tested.
 */
package app.tree;

import app.scene4.SubComponentObj;

import app.visualization.rendering.SwitchFunctions;

import java.util.ArrayDeque;
import java.util.Iterator;

public final class EditableNodeIterator implements Iterator {
    public final ArrayDeque stack = new ArrayDeque();

    public EditableNodeIterator(AccessoryNodeList root) {
        stack.add(root);
    }

    /**
     * True when the node's SubComponentObj model is not fixed; any other model type fails the
     * cast.
     */
    public static boolean isEditable(AccessoryNodeList node) {
        return checkEditable(node);
    }

    private static boolean checkEditable(AccessoryNodeList node) {
        return !((SubComponentObj) node.model).fixed;
    }

    @Override
    public final boolean hasNext() {
        return !stack.isEmpty();
    }

    @Override
    public Object next() {
        // ArrayDeque.pop throws NoSuchElementException when next is called after hasNext returned
        // false.
        Object item = stack.pop();

        var node = (AccessoryNodeList) item;

        Iterable children = node.getChildren();

        SwitchFunctions predicate = new SwitchFunctions(26);
        // Children that fail the predicate are dropped together with their whole subtree, since
        // they are never queued.
        for (Object element : children) {
            if (predicate.test(element)) {
                stack.add(element);
            }
        }
        return item;
    }
}
