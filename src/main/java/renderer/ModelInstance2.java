/*
 * Wraps one scene object built from a model asset and swaps material-list assets onto its scene
 * nodes by material id. addModel loads a material list through the container's DrawContext, and
 * applyTextures walks the scene graph, replacing the material of each node whose id is selected.
 * assetsByName records which request currently serves each material id, so removeModel unloads a
 * request only once no id still points to a request of that name. SceneRenderer reads visible and
 * shaderDescription when drawing, and transform matrices arriving through onUpdate move the model.
 */
package renderer;

import app.animation2.ModelScene;
import app.assets5.AssetRequest;
import app.attributes.AttributeValue;
import materialset.AssetMaterial;
import drawing.DrawContext;
import app.drawing.DrawContextRegistry;
import app.events.SelectionObserver;
import geometry.Point2D;
import app.asset.error.AssetLoadException;
import app.map.selection.ValueFunctions;
import app.material.AttributeType;
import app.material.MaterialAttributes;
import app.material.Material2;
import app.render.ExtendedMaterial;
import app.shading.MaterialListAsset;
import app.model.AttributeEntry;
import app.materialapi.MaterialView;
import scene.SceneObject;
import scene.SceneNode;
import app.modeldata.ModelData;
import query.BodyPredicate;
import query.FilterIterable;
import query.FurnitureQuery;
import functional.Predicate2;
import query.Selection;
import app.scene6.MaterialWrapper;
import app.scene6.MeshPartBounds;
import app.scene6.NodeWrapper;
import pipeline.RenderRequest;
import shaders.ShaderType;
import app.util.InnerArray;
import com.talrerel.toolbox.editiontools.component_manager.Component;
import com.talrerel.toolbox.editiontools.component_manager.ComponentContainer2;
import material.ExtendedTextureAttribute;
import math.Matrix42;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class ModelInstance2 implements Component, SelectionObserver {
   /**
    * Maps a material id to the AssetRequest whose material list was last applied to it;
    * removeModel scans its values to decide whether an asset is still in use.
    */
   public final HashMap assetsByName = new HashMap();
   public final SceneObject model;
   /** The model under the name the scene objects read its asset by. */
   public final SceneObject source;
   public final InnerArray modelSet = new InnerArray();
   public final ComponentContainer2 sceneComponents;
   /**
    * Passed alongside the model on every draw by SceneRenderer; it starts as a scene-shader
    * request.
    */
   public RenderRequest shaderDescription;
   /** The same request, as the selection passes set its stencil on it. */
   public RenderRequest material;
   public boolean visible = true;

   /**
    * Rejects any request whose asset class is not ModelData before creating anything, so that case
    * throws NotModelAssetException. The container must already hold a DrawContext, since
    * requireComponent is used to create the scene object.
    */
   public ModelInstance2(ComponentContainer2 container, AssetRequest request) {
      this.shaderDescription = new RenderRequest(ShaderType.SCENE_SHADER);
      // Both fields hold one object, so a change made through either is seen through the other.
      this.material = this.shaderDescription;
      if (request.assetClass != ModelData.class) {
         throw new NotModelAssetException(request);
      } else {
         this.model = (SceneObject)((DrawContext)container.requireComponent(DrawContextRegistry.typeId)).create(SceneObject.class, request);
         this.source = this.model;
         this.sceneComponents = container;
         // The shader description records whether the model comes from the exporter (HBM).
         this.shaderDescription.hbm = ((ModelScene)this.model).isLoaded();
      }
   }

   /**
    * The public static methods here only forward to the private predicates below; hasMaterialInfo,
    * hasMaterialLink and hasMaterialData all perform the same null test.
    */
   public static boolean hasMaterialInfoOf(SceneNode node) {
      return hasMaterialInfo(node);
   }

   public static boolean sameMaterialIdOf(SceneNode node, MaterialView material) {
      return sameMaterialId(node, material);
   }

   public static boolean hasMaterialLinkOf(SceneNode node) {
      return hasMaterialLink(node);
   }

   public static boolean hasMaterialId(String materialId, SceneNode node) {
      return hasMaterialIdOf(materialId, node);
   }

   public static boolean hasMaterialDataOf(SceneNode node) {
      return hasMaterialData(node);
   }

   public static boolean isEligibleMaterial(Selection selection, SceneNode node) {
      return isEligibleMaterialOf(selection, node);
   }

   public static String getMaterialId(SceneNode node) {
      return getMaterialIdOf(node);
   }

   public static boolean isTextureTypeOf(AttributeEntry entry) {
      return isTextureType(entry);
   }

   private static boolean hasMaterialInfo(SceneNode node) {
      return node.getMaterial() != null;
   }

   /**
    * The null test runs first, so a node without a material fails the test instead of throwing on
    * the cast.
    */
   private static boolean hasMaterialIdOf(String materialId, SceneNode node) {
      return node.getMaterial() != null && ((MaterialWrapper)node.getMaterial()).material.id.equals(materialId);
   }

   private static boolean hasMaterialLink(SceneNode node) {
      return node.getMaterial() != null;
   }

   /**
    * Precondition: the node has a material and it is a MaterialWrapper; with no material the field
    * access throws NullPointerException.
    */
   private static String getMaterialIdOf(SceneNode node) {
      return ((MaterialWrapper)node.getMaterial()).material.id;
   }

   private static boolean hasMaterialData(SceneNode node) {
      return node.getMaterial() != null;
   }

   /**
    * Both the node's material and the given view must be MaterialWrapper instances, and the node
    * must have a material.
    */
   private static boolean sameMaterialId(SceneNode node, MaterialView material) {
      // Ids are compared by string content.
      return ((MaterialWrapper)material).material.id.equals(((MaterialWrapper)node.getMaterial()).material.id);
   }

   /**
    * A node qualifies when it has a material, its id is in the selection and the id is not
    * "Material__Shadow". For example, a selected node whose id is Material__Shadow is skipped. The
    * null test comes first so the casts never see null.
    */
   private static boolean isEligibleMaterialOf(Selection selection, SceneNode node) {
      return node.getMaterial() != null && selection.contains(((MaterialWrapper)node.getMaterial()).material.id) && !((MaterialWrapper)node.getMaterial()).material.id.equals("Material__Shadow");
   }

   private static boolean isTextureType(AttributeEntry entry) {
      return entry.getAttribute().getType() == AttributeType.TEXTURE;
   }

   @Override
   public final void hide() {
      this.visible = false;
   }

   @Override
   public final void show() {
      this.visible = true;
   }

   /**
    * Returns the id SceneRenderer registered for itself, the factory that creates these instances.
    */
   @Override
   public final int getComponentId() {
      return SceneRenderer.rendererComponentId;
   }

   @Override
   public final void dispose() {
   }

   /**
    * If the list applies to no node, the freshly loaded request is released and false is returned.
    * Otherwise every selected id is pointed at the new request, and each request it displaced is
    * released unless it has the new one's name. A load failure is rethrown as
    * ApplyModifierException naming this request and model.
    */
   public final boolean addModel(AssetRequest assetRequest, Selection selection) {
      try {
         DrawContext drawContext = (DrawContext)this.sceneComponents.requireComponent(DrawContextRegistry.typeId);
         MaterialListAsset materialList = (MaterialListAsset)drawContext.create(MaterialListAsset.class, assetRequest);
         if (!this.applyTextures(materialList, selection)) {
            // removeModel returns early if assetsByName still maps some id to a request of this
            // name, for example when the same list was applied before.
            this.removeModel(drawContext, assetRequest);
            return false;
         } else {
            // Requests replaced by this one, by asset name
            HashMap replaced = new HashMap();

            // Example: with selection {wood, metal}, both mapped to request A, and new request B,
            // replaced holds A once because it is keyed by name. Both ids then map to B, and A is
            // released if no other id still uses it.
            for (Iterator materialIds = selection.iterator(); materialIds.hasNext(); ) {
               String materialId = (String)materialIds.next();
               HashMap byName = this.assetsByName;
               AssetRequest previous = (AssetRequest)byName.get(materialId);
               if (previous != null) {
                  replaced.put(previous.name, previous);
               }

               // The map is updated before any release, so removeModel's in-use check already sees
               // the new owners.
               byName.put(materialId, assetRequest);
            }

            Iterator entries = replaced.entrySet().iterator();

            while (entries.hasNext()) {
               Map.Entry entry = (Map.Entry)entries.next();
               // A displaced request with the new request's name is skipped, so re-applying the
               // same list never unloads it.
               if (!((String)entry.getKey()).equals(assetRequest.name)) {
                  this.removeModel(drawContext, (AssetRequest)entry.getValue());
               }
            }

            return true;
         }
      } catch (AssetLoadException e) {
         throw new ApplyModifierException(assetRequest, this, e);
      }
   }

   /**
    * Each pass of the outer loop finds the next eligible node. Every definition that applies to
    * that node's id gets a new wrapper with scaled textures, takes over the current ambient and
    * bump textures, and is set on the node. When several definitions match, the last one stays on
    * the node. The method returns true if any material was set.
    */
   public final boolean applyTextures(MaterialListAsset materialList, Selection selection) {
      Iterable nodes = ((ModelScene)this.model).sceneGraph;
      // Throws NullPointerException at once if the scene graph is null.
      nodes.getClass();
      Iterator nodeIterator = nodes.iterator();
      boolean applied = false;

      // The node iterator is shared across passes, so each node is visited once, and the loop ends
      // when no eligible node remains.
      while (true) {
         SceneNode node = null;
         while (nodeIterator.hasNext()) {
            SceneNode candidate = (SceneNode)nodeIterator.next();
            if (isEligibleMaterial(selection, candidate)) {
               node = candidate;
               break;
            }
         }

         if (node == null) {
            return applied;
         }

         String materialId = ((MaterialWrapper)node.getMaterial()).material.id;
         Iterator definitions = materialList.definitions.iterator();

         while (definitions.hasNext()) {
            AssetMaterial definition = (AssetMaterial)definitions.next();
            InnerArray ids = definition.names;
            // A definition with an empty name list applies to every material id; otherwise it must
            // list this node's id.
            if (!ids.isEmpty() && !ids.contains(materialId)) {
               continue;
            }

            MaterialWrapper wrapper = new MaterialWrapper(new ExtendedMaterial(definition), materialId, materialList.request);
            Point2D meshScale = ((MeshPartBounds)node.getBounds()).scale;
            // This predicate decides which attribute entries are scaled; entries it rejects are
            // left as they are.
            Predicate2 isTexture = new ValueFunctions(17);
            Iterator attributes = wrapper.iterator();

            while (attributes.hasNext()) {
               Object candidate = attributes.next();
               if (!isTexture.test(candidate)) {
                  continue;
               }

               AttributeValue value = (AttributeValue)((AttributeEntry)candidate).getValue();
               // Scaling is skipped when the mesh scale is zero or the texture dpi is 0, which
               // also avoids dividing by a zero dpi.
               if (!meshScale.isZero() && value.attribute.imageInfo.dpi() != 0) {
                  ExtendedTextureAttribute texture = value.attribute;
                  // A zero pixel size is skipped, because it would make the divisor zero.
                  if (!texture.imageInfo.pixelSize().isZero()) {
                     // Physical texture size is pixels * 25.4 / dpi
                     float scaleU = meshScale.x / (texture.imageInfo.pixelSize().x * 25.4F / texture.imageInfo.dpi());
                     float scaleV = meshScale.y / (texture.imageInfo.pixelSize().y * 25.4F / texture.imageInfo.dpi());
                     texture.scaleU = scaleU;
                     texture.scaleV = scaleV;
                  }
               }
            }

            // Ambient and bump textures of the current material are carried over
            MaterialAttributes ambientUsage = MaterialAttributes.AMBIENT_TEXTURE_USAGE;
            // Reads from the node's current material, before setMaterial replaces it. With several
            // matching definitions, this is the previous wrapper.
            AttributeEntry ambientTexture = ((MaterialWrapper)node.getMaterial()).findAttribute(ambientUsage);
            if (ambientTexture != null) {
               wrapper.attributeFor(ambientUsage).add(ambientTexture);
            }

            MaterialAttributes bumpUsage = MaterialAttributes.BUMP_TEXTURE_USAGE;
            AttributeEntry bumpTexture = ((MaterialWrapper)node.getMaterial()).findAttribute(bumpUsage);
            if (bumpTexture != null) {
               wrapper.attributeFor(bumpUsage).add(bumpTexture);
            }

            node.setMaterial(wrapper);
            applied = true;
         }
      }
   }

   /**
    * Returns the usage attribute of the node the query yields for a predicate built from
    * materialId, or null when no node is found. A found node's material must be a MaterialWrapper.
    */
   public final AttributeEntry findTexture(String materialId, MaterialAttributes usage) {
      NodeWrapper nodes = ((ModelScene)this.model).sceneGraph;
      androidx.constraintlayout.core.state.a_2 matchesId = new androidx.constraintlayout.core.state.a_2(materialId, 12);
      nodes.getClass();
      SceneNode node = (SceneNode)FurnitureQuery.find(matchesId, nodes);
      return node != null ? ((MaterialWrapper)node.getMaterial()).findAttribute(usage) : null;
   }

   /**
    * Builds a FilterIterable over the scene graph from two ValueFunctions instances, one used as
    * the node test and one as the value function.
    */
   public final FilterIterable getModelFilter() {
      NodeWrapper nodes = ((ModelScene)this.model).sceneGraph;
      ValueFunctions nodeTest = new ValueFunctions(18);
      nodes.getClass();
      BodyPredicate matchingNodes = new BodyPredicate(nodeTest, nodes);
      ValueFunctions valueFunction = new ValueFunctions(19);
      return new FilterIterable((functional.ComponentProvider) valueFunction, matchingNodes);
   }

   @Override
   public void onUpdate(Object update) {
      Matrix42 transform = (Matrix42)update;
      this.model.setTransform(transform);
   }

   /**
    * Names are compared, not identities: if any material id still maps to a request of the same
    * name, nothing is unloaded. The unload runs only if the request was in loadedAssets, so a
    * second call for the same request does nothing, and request.local picks the local or the
    * remote cache.
    */
   public final void removeModel(DrawContext drawContext, AssetRequest request) {
      // Keep the asset while another material still uses it
      for (AssetRequest used : (Collection<AssetRequest>)this.assetsByName.values()) {
         if (used.name.equals(request.name)) {
            return;
         }
      }

      if (drawContext.loadedAssets.remove(request) != null) {
         DrawContextRegistry registry = drawContext.registry;
         registry.getClass();
         if (request.local) {
            registry.localAssets.unloadAsset(request);
         } else {
            registry.remoteAssets.unloadAsset(request);
         }
      }
   }
}
