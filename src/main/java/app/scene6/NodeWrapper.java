/*
 * Wraps a libGDX Node as an inner scene node. Construction stores the node's global transform and
 * builds the subtree, a ModelPartNode for each NodePart followed by a NodeWrapper for each child
 * Node, all given the same bundle. updateBounds recopies the global transform and walks the
 * subtree, rebuilding every part's oriented box from its axis-aligned box and the refreshed owner
 * transform. The material, listener and disable methods do nothing, and bounds and material are
 * null.
 */
package app.scene6;

import com.badlogic.gdx.graphics.g3d.model.Node;
import com.badlogic.gdx.graphics.g3d.model.NodePart;

import app.animation2.ModelBundle;
import app.events.SelectionObserver;
import app.nodes.NodeList3D;
import app.util.InnerArray;
import collision2.OrientedBox;
import vector.Vector32;
import math.Matrix42;
import query.BodyPredicate;
import functional.ComponentProvider;
import query.ExecutorsProvider;
import query.FilterIterable;
import query.Folds;
import query.FurnitureQuery;
import functional.Predicate2;
import query.Selection;
import scene.NodeBounds;
import scene.NodeMaterial;
import scene.SceneNode;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class NodeWrapper implements NodeList3D {
   public final Node node;
   public final Matrix42 transform;
   public final InnerArray children = new InnerArray();

   public NodeWrapper(Node n, ModelBundle modelBundle) {
      this.node = n;
      this.transform = new Matrix42(n.globalTransform.val);

      // Parts are added before child wrappers, so children holds parts first, and NodeTreeIterator
      // visits them in that order.
      for (NodePart part : n.parts) {
         this.children.add(new ModelPartNode(this, part, modelBundle));
      }

      for (Node child : n.getChildren()) {
         this.children.add(new NodeWrapper(child, modelBundle));
      }

   }

   /**
    * Call this after the libGDX node's global transform changes; only the oriented boxes are
    * rebuilt, not the axis-aligned ones.
    */
   public final void updateBounds() {
      float[] values = this.node.globalTransform.val;
      // The transform is refreshed before the children are walked, because each part below reads
      // it as part.owner.transform.
      this.transform.setValues(values);
      InnerArray children = this.children;
      int index = 0;

      while (index < children.size) {
         if (index >= children.size) {
            throw new NoSuchElementException("[InnerArrayIterator] : Out of bound next operation.");
         }

         SceneNode child = (SceneNode)children.items[index++];
         if (child instanceof NodeWrapper) {
            NodeWrapper wrapper = (NodeWrapper)child;
            // A child wrapper refreshes its own transform from its node before it rebuilds its
            // parts.
            wrapper.updateBounds();
         } else if (child instanceof ModelPartNode) {
            ModelPartNode part = (ModelPartNode)child;
            Matrix42 transform = part.owner.transform;
            OrientedBox obb = part.bounds.octree;
            // These are the same steps as the MeshPartBounds constructor: pose on the unit axes,
            // read the corners, reset, then grow from the transformed corners.
            obb.setPose(part.bounds.boundsTree.extent, Vector32.X, Vector32.Y, Vector32.Z, part.bounds.boundsTree.center);
            Vector32[] boxCorners = obb.getCorners();
            obb.reset();

            for (int i = 0; i < 8; ++i) {
               Vector32 corner = boxCorners[i];
               corner.mul(transform);
               obb.expand(corner);
            }
         }
      }
   }

   @Override
   public final NodeBounds getBoundsIfEnabled() {
      // Wrappers have no bounds of their own; only their parts report bounds.
      return null;
   }

   public static InnerArray childrenOf(NodeWrapper wrapper) {
      return wrapper.children;
   }

   @Override
   public final void setMaterial(NodeMaterial material) {
   }

   @Override
   public final Matrix42 getTransform() {
      return this.transform;
   }

   @Override
   public final void disable() {
   }

   @Override
   public final void addListener(SelectionObserver listener) {
   }

   @Override
   public final InnerArray getChildren() {
      // Returns the field itself, not a copy, so changes made by a caller reach this node.
      return this.children;
   }

   @Override
   public final Iterator iterator() {
      return new NodeTreeIterator(this);
   }

   @Override
   public final Object first(Predicate2 predicate) {
      return FurnitureQuery.first(predicate, this);
   }

   @Override
   public final boolean contains(Object other) {
      return FurnitureQuery.contains(this, other);
   }

   @Override
   public final Selection filter(Predicate2 predicate) {
      return new BodyPredicate(predicate, this);
   }

   @Override
   public final Selection map(ComponentProvider fromItem) {
      return new FilterIterable(fromItem, this);
   }

   @Override
   public final boolean any(Predicate2 predicate) {
      return this.first(predicate) != null;
   }

   @Override
   public final Object reduce(ExecutorsProvider combine, Object identity) {
      return Folds.reduce(this, combine, identity);
   }

   @Override
   public final NodeMaterial getMaterial() {
      return null;
   }

   @Override
   public final String id() {
      return this.node.id;
   }
}
