/*
 * Walks NodePath values breadth-first from a starting path, since pop takes from the front and add
 * appends to the back. Each next pops a path, folds it with SwitchFunctions(27) into a fresh
 * InnerArray of nodes, and queues one child path for each gathered node. Each emitted path
 * therefore carries its full chain of parents. The static helpers test a node's fixed flag and
 * gather the children that pass SwitchFunctions(28).
 */
package app.tree;

import query.Folds;
import functional.Predicate2;

import app.util.InnerArray;

import app.scene4.SubComponentObj;

import app.visualization.rendering.SwitchFunctions;

import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.NoSuchElementException;

public final class LockedNodeIterator implements Iterator {
    public LockedNodeIterator(NodePath parent) {
        stack.add(parent);
    }

    public final ArrayDeque stack = new ArrayDeque();

    /**
     * Appends to the caller's array and returns that same array, so it can serve as a fold step
     * that accumulates into one InnerArray.
     */
    public static InnerArray collectLockedChildrenInto(InnerArray lockedNodes, AccessoryNodeList node) {
        return collectLockedChildren(lockedNodes, node);
    }

    /**
     * True when the node's SubComponentObj model is fixed; the exact opposite of
     * EditableNodeIterator.isEditable.
     */
    public static boolean isLocked(AccessoryNodeList node) {
        return checkLocked(node);
    }

    private static boolean checkLocked(AccessoryNodeList node) {
        return ((SubComponentObj) node.model).fixed;
    }

    private static InnerArray collectLockedChildren(InnerArray lockedNodes, AccessoryNodeList node) {
        Iterable children = node.getChildren();
        Predicate2 predicate = new SwitchFunctions(28);
        for (Object element : children) {
            if (predicate.test(element)) {
                lockedNodes.add(element);
            }
        }
        return lockedNodes;
    }

    @Override
    public final boolean hasNext() {
        return (!stack.isEmpty());
    }

    @Override
    public Object next() {
        Object item = stack.pop();
        NodePath nodePath = (NodePath) item;

        // A new array per call, so nodes gathered for one path never leak into the next.
        InnerArray lockedNodes = (InnerArray)
            Folds.fold(
                    nodePath,
                    new SwitchFunctions(27),
                    new InnerArray());

        int index = 0;

        // Reads the backing elements array directly up to size, queues a path for each gathered
        // node, then returns the popped path.
        while (true) {
            int size = lockedNodes.size;
            if (index >= size) {
                return item;
            }
            if (index >= size) {
                break;
            }
            AccessoryNodeList node = (AccessoryNodeList) lockedNodes.elements[index];
            // Each new path points back to the popped one. Example: from root path R, gathered
            // node A gives R→A, and a node B gathered from that path later gives R→A→B.
            stack.add(new NodePath(nodePath, node));
            index++;
        }
        throw new NoSuchElementException("[InnerArrayIterator] : Out of bound next operation.");
    }
}
