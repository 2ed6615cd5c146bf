/*
 * Acts as a leaf scene node for one NodePart. It builds MeshPartBounds from the owner's transform
 * and the bundle's texture scale for the part's material, wraps that material with the bundle's
 * request, and offers the bounds only while the part is enabled. disable clears the part's enabled
 * flag and then notifies each listener. The query methods hand this node to the shared query
 * helpers, and iterator yields only this node.
 */
package app.scene6;

import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.model.MeshPart;
import com.badlogic.gdx.graphics.g3d.model.NodePart;

import app.animation2.ModelBundle;
import app.assets5.AssetRequest;
import app.events.SelectionObserver;
import app.util.InnerArray;
import geometry.Point2D;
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

public final class ModelPartNode implements SceneNode {
   /**
    * A single empty array is shared by every part node through getChildren, so adding to it would
    * change the children of all of them.
    */
   public static final InnerArray noChildren = new InnerArray();
   public final InnerArray listeners = new InnerArray();
   public final NodeWrapper owner;
   public final NodePart nodePart;
   public final MeshPartBounds bounds;
   public NodeMaterial currentMaterial;

   public ModelPartNode(NodeWrapper owner, NodePart nodePart, ModelBundle modelBundle) {
      MeshPart meshPart = nodePart.meshPart;
      Matrix42 transform = owner.transform;
      String materialId = nodePart.material.id;
      Point2D textureScale = modelBundle.regions.get(materialId);
      // A material with no region entry gets a scale of zero on both axes.
      if (textureScale == null) {
         textureScale = new Point2D(0.0F, 0.0F);
      }

      this.bounds = new MeshPartBounds(meshPart, transform, textureScale);
      Material material = nodePart.material;
      AssetRequest manager = modelBundle.request;
      this.currentMaterial = new MaterialWrapper(material, manager);
      this.owner = owner;
      this.nodePart = nodePart;
   }

   @Override
   public NodeBounds getBoundsIfEnabled() {
      // Returns null while the part is disabled, so bounds of hidden parts are not offered.
      return this.nodePart.enabled ? this.bounds : null;
   }

   @Override
   public final void setMaterial(NodeMaterial material) {
      // Only a MaterialWrapper is accepted; any other NodeMaterial throws ClassCastException. The
      // libGDX material is written into the NodePart as well, so the drawn material matches
      // currentMaterial.
      Material gdxMaterial = ((MaterialWrapper)material).material;
      this.nodePart.material = gdxMaterial;
      this.currentMaterial = material;
   }

   @Override
   public final Matrix42 getTransform() {
      return this.owner.transform;
   }

   @Override
   public final void disable() {
      // The flag is cleared before the listeners run, so getBoundsIfEnabled already returns null
      // inside onUpdate; each call notifies again, even when the part is already disabled.
      this.nodePart.enabled = false;
      InnerArray listeners = this.listeners;

      for (int index = 0; index < listeners.size; index++) {
         if (index >= listeners.size) {
            throw new NoSuchElementException("[InnerArrayIterator] : Out of bound next operation.");
         }

         SelectionObserver listener = (SelectionObserver)listeners.items[index];
         listener.onUpdate(this);
      }
   }

   @Override
   public final void addListener(SelectionObserver listener) {
      this.listeners.add(listener);
   }

   @Override
   public final InnerArray getChildren() {
      return noChildren;
   }

   @Override
   public final Iterator iterator() {
      // NodeTreeIterator expands only NodeWrapper children, so this yields just this node.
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
      return this.currentMaterial;
   }

   @Override
   public final String id() {
      // Returns the owner node's id, so every part of one node reports the same id.
      return this.owner.node.id;
   }
}
