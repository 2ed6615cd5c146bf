/*
 * Visits a scene tree breadth-first: next removes the head of the deque and appends a
 * NodeWrapper's children at the tail, so every node is returned before its children.
 */
package app.scene6;

import java.util.ArrayDeque;
import java.util.Iterator;

import scene.SceneNode;

public final class NodeTreeIterator implements Iterator {
   public final ArrayDeque stack = new ArrayDeque();

   public NodeTreeIterator(SceneNode root) {
      this.stack.add(root);
   }

   @Override
   public final boolean hasNext() {
      return !this.stack.isEmpty();
   }

   @Override
   public Object next() {
      ArrayDeque stack1 = this.stack;
      SceneNode result = (SceneNode)stack1.pop();
      if (result instanceof NodeWrapper) {
         NodeWrapper wrapper = (NodeWrapper)result;
         stack1.addAll(NodeWrapper.childrenOf(wrapper));
      }

      return result;
   }
}
