/*
 * Walks every node of an AccessoryNodeList subtree in breadth-first order. pop takes from the
 * front and add appends children to the back, so a node is returned only after all its children
 * from getChildren have been queued.
 */
package app.tree;

import java.util.ArrayDeque;
import java.util.Iterator;

public final class NodeIterator implements Iterator {
    public NodeIterator(AccessoryNodeList root) {
        stack.add(root);
    }

    public final ArrayDeque stack = new ArrayDeque();

    @Override
    public final boolean hasNext() {
        return (!stack.isEmpty());
    }

    @Override
    public Object next() {
        // Throws NoSuchElementException when called after hasNext returned false; a child that is
        // not an AccessoryNodeList fails the cast below.
        var node = (AccessoryNodeList) stack.pop();
        Iterator it = node.getChildren().iterator();
        while (true) {
            if (!it.hasNext()) {
                return node;
            }
            stack.add((AccessoryNodeList) it.next());
        }
    }
}
