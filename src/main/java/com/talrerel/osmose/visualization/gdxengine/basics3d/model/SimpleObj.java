/*
 * A single scene object whose rendering, picking, bounds, selection and crop behaviour come from
 * components looked up on the object itself. For the query methods it acts as a one-element
 * selection. Methods that need a renderer return early, or report success, when none is attached,
 * and methods that need intersection data fall back to empty boxes, hulls or NONE. Visible
 * non-room objects are registered with Referencer: construction, show and setAsRoom(false) add the
 * object, and hide, remove and setAsRoom(true) drop it. A ComposedObj parent learns of the child
 * on creation and on removal.
 */
package com.talrerel.osmose.visualization.gdxengine.basics3d.model;

import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.model.Node;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.talrerel.osmose.android.adapters.AdapterHelpers;
import com.talrerel.osmose.visualization.gdxengine.interfaces.Model3D;
import com.talrerel.toolbox.editiontools.component_manager.Component;
import com.talrerel.toolbox.editiontools.component_manager.ComponentRegistry;
import com.talrerel.toolbox.editiontools.component_manager.ComponentId;

import app.assets5.AssetPath;
import app.assets5.AssetRequest;
import app.util.InnerArray;
import collision2.BoxGroup;
import collision2.OrientedBox;
import collision2.WorldHull;
import crop.CropMask;
import crop.CropMaskComponent;
import errors.MissingComponentException;
import query.BodyPredicate;
import functions.Callback2;
import functional.ComponentProvider;
import query.ExecutorsProvider;
import functional.ExistsCheck;
import query.FilterIterable;
import query.Folds;
import query.FurnitureQuery;
import functional.IntReducer;
import functional.Predicate2;
import query.Selection;
import app.intersection.BoundingVolume;
import app.intersection.IntersectionComponent;
import app.intersection.IntersectionFactory;
import app.intersection.IntersectionType;
import app.intersection.SceneTools;
import matchers.NodeMatcher;
import app.render.ExtendedMaterial;
import math.Matrix42;
import app.editor.components.EditionRenderComponent;
import app.editor.components.HitResult2;
import app.editor.components.RenderableComponent;
import geometry.Point2D;
import app.map.selection.ValueFunctions;
import quaternion.Quaternion2;
import raycast.Ray3;
import raycast.RayHit;
import renderer.ModelInstance2;
import renderer.RendererComponent;
import scene.NodeMaterial;
import scene.SceneNode;
import scene.SceneObject;
import app.scene6.MaterialWrapper;
import app.scene6.NodeTreeIterator;
import app.scene6.NodeWrapper;
import app.animation2.ModelScene;
import app.selection.render.SelectionGroup;
import app.selection.render.SelectionGroupComponent;
import app.selection.render.GroupState;
import app.selection.render.SelectionRenderSystem;
import app.text.Strings2;
import vector.Vector32;

import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;

public class SimpleObj extends BasicObj {
  /**
   * Changes even when no renderer component exists, and the mask component is only toggled when
   * this flag changes.
   */
  private boolean isCropped = false;

  public SimpleObj(BasicObj basicObj) {
    super(basicObj);
    // Crop state is inherited from the source object, and a null source skips this check.
    if (basicObj != null && basicObj.isCropped()) {
      enableCropEffect();
    }
    // Registration runs after crop setup, and rooms are filtered out inside addToReferencer.
    addToReferencer();
    // The object is attached as a child only when the source is a composed object.
    if (basicObj instanceof ComposedObj) {
      ((ComposedObj) basicObj).addChild(this);
    }
  }

  private void addToReferencer() {
    // Every registering caller goes through this check, so rooms never enter Referencer from here.
    if (!isARoom()) {
      Referencer.set(this);
    }
  }

  @Override
  public void addCropMask(boolean enable) {
    // Without a renderer nothing changes. Otherwise the mask component is created on demand and
    // disabled first. Enabling then sets the stencil on its model instance and adds that instance
    // to the mask's list, and disabling clears the component.
    if (hasComponent(RendererComponent.typeId)) {
      final CropMaskComponent component =
          requireComponent(CropMask.componentId);
      component.disable();
      if (enable) {
        ModelInstance2 modelInstance = component.modelInstance;
        modelInstance.shaderDescription.setStencil(CropMask.maskIndex, 0);
        CropMask.masks(component.mask).add(modelInstance);
      } else {
        component.clear();
      }
    }
  }

  @Override
  public Selection filter(Predicate2 filter) {
    // The lazy query methods wrap this object as a one-element source, so filter and map build
    // views and resolve returns a single-element array.
    return new BodyPredicate(filter, this);
  }

  @Override
  public Selection resolve() {
    return new InnerArray(this);
  }

  @Override
  public boolean all(Predicate2 test) {
    return FurnitureQuery.all(this, test);
  }

  @Override
  public boolean any(Predicate2 filter) {
    // Reports a match whenever first returns a non-null element.
    return first(filter) != null;
  }

  @Override
  public Object first(Predicate2 filter) {
    return FurnitureQuery.first(filter, this);
  }

  @Override
  public void forAll(Callback2 action) {
    AdapterHelpers.forAll(this, action);
  }

  @Override
  public boolean restoreDefaultMaterials() {
    // Having no renderer means there is nothing to restore, and this still counts as success.
    if (!hasComponent(RendererComponent.typeId)) {
      return true;
    }
    ModelInstance2 modelInstance = getComponent(RendererComponent.typeId);
    Iterable nodes = ((ModelScene) modelInstance.model).sceneGraph;
    // Each node of the scene graph is tested with ValueFunctions(20), and only nodes that pass get
    // a material back.
    Predicate2 hasMaterial = new ValueFunctions(20);
    Iterator iterator = nodes.iterator();
    while (iterator.hasNext()) {
      Object node = iterator.next();
      if (!hasMaterial.test(node)) {
        continue;
      }
      SceneNode sceneNode = (SceneNode) node;
      // Each node gets back the backed-up material that matches it
      NodeMatcher matcher = new NodeMatcher(sceneNode, 16);
      // modelSet holds the entries written by backupMaterials, so a backup must happen before a
      // restore has anything to match.
      InnerArray backup = modelInstance.modelSet;
      sceneNode.setMaterial((NodeMaterial) FurnitureQuery.first(matcher, backup));
    }
    return true;
  }

  @Override
  public boolean applyShade(AssetPath path) {
    if (!hasComponent(RendererComponent.typeId)) {
      return true;
    }
    ModelInstance2 component = getComponent(RendererComponent.typeId);
    // The asset is loaded into the renderer with its current model filter as the zone list, and
    // the result comes from addModel.
    return component.addModel(path, component.getModelFilter());
  }

  @Override
  public Object reduce(ExecutorsProvider start) {
    return Folds.reduce(this, start);
  }

  @Override
  public Object reduce(ExecutorsProvider provider, Object initial) {
    return Folds.collect(this, provider, initial);
  }

  @Override
  public float reduce(ExistsCheck folder, float initial) {
    return Folds.reduce(this, folder, initial);
  }

  @Override
  public int reduce(IntReducer reducer, int acc) {
    acc = Folds.reduceInt(this, reducer, acc);
    return acc;
  }

  @Override
  public Selection map(ComponentProvider provider) {
    return new FilterIterable(provider, this);
  }

  @Override
  public Object min(Comparator comparator) {
    return Folds.min(this, comparator);
  }

  @Override
  public Object max(Comparator comparator) {
    return Folds.max(this, comparator);
  }

  @Override
  public boolean contains(Object o) {
    return FurnitureQuery.contains(this, o);
  }

  @Override
  public <ComponentType extends Component> ComponentType requireComponent(int id) {
    // Looks the component up, and if it is missing asks the registry to add it by id and looks
    // again. If it is still absent, MissingComponentException is thrown, so callers never receive
    // null. The cast is unchecked, so the expected type must match the id.
    Component component = getComponent(id);
    if (component == null) {
      ComponentRegistry.addComponents(this, new ComponentId(id));
      component = getComponent(id);
      if (component == null) {
        throw new MissingComponentException(id);
      }
    }
    return (ComponentType) component;
  }

  @Override
  public void select(SelectionGroup group, String... s) {
    // Without a renderer the call is ignored. Otherwise the selection component is created on
    // demand and given the group text.
    if (!hasComponent(RendererComponent.typeId)) {
      return;
    }
    ((SelectionGroupComponent) requireComponent(SelectionRenderSystem.componentKey))
        .setGroupText(group, s);
  }

  @Override
  public void deselect(SelectionGroup group) {
    if (!hasComponent(RendererComponent.typeId)) {
      return;
    }
    final SelectionGroupComponent component =
        requireComponent(SelectionRenderSystem.componentKey);
    // The state is read without a null check, so the group must already be present in groupStates.
    final GroupState state = component.groupStates.get(group);
    // Only a selected state moves. It returns to the system's unselected set when the component is
    // enabled, always leaves the selected set, and is then marked unselected.
    if (state.selected) {
      if (component.enabled) {
        ((Collection) ((SelectionRenderSystem) component.system).unselectedGroups.get(group))
            .add(state);
      }
      ((Collection) ((SelectionRenderSystem) component.system).selectedGroups.get(group))
          .remove(state);
      state.selected = false;
    }
    // Names are cleared whether or not the group was selected.
    state.names.clear();
  }

  @Override
  public void setPrecision(IntersectionType type) {
    // The renderer check guards a write to the intersection component, whose type intersect later
    // reads to choose box, X or Y testing.
    if (!hasComponent(RendererComponent.typeId)) {
      return;
    }
    IntersectionComponent component = getComponent(IntersectionFactory.TYPE_ID);
    component.type = type;
  }

  @Override
  public boolean applyShade(AssetRequest request, InnerArray zoneFilter) {
    if (!hasComponent(RendererComponent.typeId)) {
      return true;
    }
    ModelInstance2 renderComponent = getComponent(RendererComponent.typeId);
    return renderComponent.addModel(request, zoneFilter);
  }

  @Override
  public void backupMaterials() {
    if (!hasComponent(RendererComponent.typeId)) {
      return;
    }
    ModelInstance2 renderComponent = getComponent(RendererComponent.typeId);
    InnerArray materialsBackup = renderComponent.modelSet;
    // The backup is rebuilt from nothing on each call, so earlier entries are discarded.
    materialsBackup.clear();
    NodeWrapper bodyGraph = ((ModelScene) renderComponent.model).sceneGraph;
    // NodeTreeIterator walks the whole node tree, and ValueFunctions(16) picks which nodes have
    // their material recorded.
    Predicate2 hasMaterial = new ValueFunctions(16);
    NodeTreeIterator iterator = new NodeTreeIterator(bodyGraph);
    while (iterator.hasNext()) {
      Object mNode = iterator.next();
      if (!hasMaterial.test(mNode)) {
        continue;
      }
      final MaterialWrapper wrapper =
          (MaterialWrapper) ((SceneNode) mNode).getMaterial();
      Material material = wrapper.material;
      // Each entry wraps a new ExtendedMaterial made from the live material, together with that
      // material's id and its wrapper context.
      materialsBackup.add(
          new MaterialWrapper(
              new ExtendedMaterial(material),
              material.id,
              wrapper.context));
    }
  }

  // Moves the model so that its box is centred on the body, except along the axis that rests on the wall or floor
  public void centerInstanceToPos(Model3D.Orientation orientation) {
    IntersectionComponent component = getComponent(IntersectionFactory.TYPE_ID);
    if (component != null) {
      // Example: a local box centred at (1, 2, 3) with a floor orientation gives (1, 0, 3), and
      // after scaling (-1, 0, -3). The root moves by that amount and its height stays the same.
      Vector32 offset = component.localBounds.getCenter();
      if (orientation == Model3D.Orientation.wall) {
        offset.z = 0.0F;
      } else {
        offset.y = 0.0F;
      }
      offset.scale(-1.0F);
      NodeWrapper sceneGraph = ((ModelScene) component.scene).sceneGraph;
      Node root = sceneGraph.node;
      root.translation.add(offset.x, offset.y, offset.z);
      // Node transforms, scene bounds and the intersection data are refreshed in that order, so
      // the rebuild sees the moved nodes.
      root.calculateTransforms(true);
      sceneGraph.updateBounds();
      component.rebuild();
    }
  }

  @Override
  public final void enableCropEffect() {
    // The mask is enabled only on a change from uncropped while a renderer exists, but the flag is
    // set in every case.
    if (!isCropped && hasComponent(RendererComponent.typeId)) {
      CropMaskComponent component =
          requireComponent(CropMask.componentId);
      component.enable();
    }
    isCropped = true;
  }

  @Override
  public final void disableCropEffect() {
    // Mirrors enableCropEffect: the mask is disabled only on a change from cropped, and the flag
    // is always cleared.
    if (isCropped && hasComponent(RendererComponent.typeId)) {
      CropMaskComponent component =
          requireComponent(CropMask.componentId);
      component.disable();
    }
    isCropped = false;
  }

  @Override
  public final boolean isCropped() {
    return isCropped;
  }

  @Override
  public BoxGroup getWorldObbShape() {
    IntersectionComponent component =
        getComponent(IntersectionFactory.TYPE_ID);
    // Without an intersection component a new empty BoxGroup is returned on each call.
    return component != null ? component.worldGroup : new BoxGroup();
  }

  @Override
  public WorldHull getWorldHull() {
    // An empty hull is the result when there is no intersection component.
    WorldHull hull = new WorldHull();
    IntersectionComponent component = getComponent(IntersectionFactory.TYPE_ID);
    if (component != null) {
      SceneObject model = component.scene;
      // The local hull is built once from the model's nodes and cached on the component
      if (component.hull == null) {
        NodeWrapper sceneGraph = ((ModelScene) model).sceneGraph;
        // Model nodes are filtered twice, with ValueFunctions 22 and then 23, and folded with
        // ValueFunctions 24 into a new hull that is stored on the component.
        BodyPredicate modelNodes = new BodyPredicate(new ValueFunctions(22), sceneGraph);
        component.hull =
            (WorldHull) Folds.collect(
                new BodyPredicate(new ValueFunctions(23), modelNodes),
                new ValueFunctions(24),
                new WorldHull());
      }
      WorldHull cachedHull = component.hull;
      WorldHull transformedHull = new WorldHull();
      // The transformation below works on a separate WorldHull object filled from the cached one.
      transformedHull.copyFrom(cachedHull);
      Matrix42 worldTransform = ((ModelScene) model).transformState;

      Quaternion2 rotation = new Quaternion2();
      worldTransform.toQuaternion(rotation, true);
      transformedHull.rotation.set(rotation.x, rotation.y, rotation.z, rotation.w);
      Vector32 extents = transformedHull.size;
      // bbCenter is a vector made from the hull extents through Strings2.cloneFrom, plus the
      // centroid. Its rotated copy is the offset added after each point is transformed.
      Vector32 bbCenter = Strings2.cloneFrom(extents, extents);
      Vector32 center = transformedHull.centroid;
      bbCenter.add(center);
      Vector32 rotatedOffset = new Vector32(bbCenter);
      rotatedOffset.rotate(rotation);
      Matrix42 rotationTransform =
          new Matrix42(
              rotation,
              worldTransform.transformPoint(new Vector32(0.0F, 0.0F, 0.0F)),
              worldTransform.transformVector(new Vector32(0.0F, 0.0F, 0.0F)));
      // The size goes through the same add, transform and offset steps as the hull points, but
      // uses the matrix built from the rotation instead of the full world transform.
      transformedHull.size.add(bbCenter);
      transformedHull.size.mulMatrix(rotationTransform);
      transformedHull.size.addVector(rotatedOffset);
      for (Object item : transformedHull.hullPoints) {
        Vector32 corner = (Vector32) item;
        corner.add(bbCenter);
        corner.mulMatrix(worldTransform);
        corner.addVector(rotatedOffset);
      }
      // The centroid is then shifted by the object's position.
      center.add(getPosition());
      if (!transformedHull.hullPoints.isEmpty()) {
        hull.copyFrom(transformedHull);
      }
      hull.copyFrom(transformedHull);
      return hull;
    }
    return hull;
  }

  @Override
  public OrientedBox getExternalModelBB() {
    // This object type has no external model box, so callers receive null.
    return null;
  }

  @Override
  public OrientedBox getObjectBoundingBox() {
    IntersectionComponent component =
        getComponent(IntersectionFactory.TYPE_ID);
    // Without an intersection component a new empty local box is returned.
    return component != null ? component.localBounds : new OrientedBox();
  }

  @Override
  public OrientedBox getWorldBoundingBox() {
    IntersectionComponent component =
        getComponent(IntersectionFactory.TYPE_ID);
    // Without an intersection component a new empty world box is returned.
    return component != null ? component.worldBounds : new OrientedBox();
  }

  public InnerArray getZoneIds() {
    InnerArray zones = new InnerArray();
    if (hasComponent(RendererComponent.typeId)) {
      ModelInstance2 component = getComponent(RendererComponent.typeId);
      Iterator iterator = component.getModelFilter().iterator();
      while (iterator.hasNext()) {
        String zoneName = (String) iterator.next();
        // Zone names that contain "shadow" in any letter case are left out. For example
        // "ShadowPlane" is skipped and "Seat" is kept.
        if (!zoneName.toLowerCase().contains("shadow")) {
          zones.add(zoneName);
        }
      }
    }
    return zones;
  }

  @Override
  public void hide() {
    // Both render paths are switched off before the object leaves Referencer and the base hide
    // runs.
    if (hasComponent(RendererComponent.typeId)) {
      ModelInstance2 instance = getComponent(RendererComponent.typeId);
      instance.visible = false;
    }
    if (hasComponent(EditionRenderComponent.typeId)) {
      RenderableComponent component = getComponent(EditionRenderComponent.typeId);
      component.enabled = false;
    }
    Referencer.unset(this);
    super.hide();
  }

  @Override
  public void show() {
    if (hasComponent(RendererComponent.typeId)) {
      ModelInstance2 instance = getComponent(RendererComponent.typeId);
      instance.visible = true;
    }
    if (hasComponent(EditionRenderComponent.typeId)) {
      RenderableComponent component = getComponent(EditionRenderComponent.typeId);
      component.enabled = true;
    }
    // Re-registration goes through addToReferencer, so a room stays unregistered when it is shown.
    addToReferencer();
    super.show();
  }

  @Override
  public void setAsRoom(boolean roomState) {
    super.setAsRoom(roomState);
    // Becoming a room always unregisters the object. Leaving room state re-registers it only while
    // it is visible, which matches show and hide.
    if (roomState) {
      Referencer.unset(this);
    } else if (isVisible) {
      addToReferencer();
    }
    SelectionGroupComponent component =
        getComponent(SelectionRenderSystem.componentKey);
    if (component != null) {
      // Selection groups are enabled only for non-rooms, and isARoom is read after super.setAsRoom
      // has run.
      component.setGroupsEnabled(!isARoom());
    }
  }

  @Override
  public void remove() {
    // The parent unlinks this child first. Then every component is removed, and the Referencer
    // entry and body references are released.
    if (getParent() instanceof ComposedObj) {
      ((ComposedObj) getParent()).removeChild(this);
    }
    ComponentRegistry.removeAllComponents(this);
    Referencer.unset(this);
    unRefBody();
  }

  @Override
  public void setShadowHeight(float height) {
    if (!hasComponent(RendererComponent.typeId)) {
      return;
    }
    ModelInstance2 component = getComponent(RendererComponent.typeId);
    ModelScene scene = (ModelScene) component.model;
    Vector3 heightOffset = new Vector3(0.0F, height, 0.0F);
    ModelInstance instance = scene.instance;
    // The world-space height offset is brought into the instance's local space by the inverse of
    // its transform.
    Vector3 localOffset = heightOffset.mul(instance.transform.cpy().inv());
    Node shadowNode = ModelScene.findShadowNode(instance.nodes);
    // Without a shadow node nothing moves.
    if (shadowNode != null) {
      Vector3 nodeOrigin = new Vector3().mul(shadowNode.globalTransform);
      // Only the vertical part is kept, minus the node's current global y, so the shadow node is
      // placed at the requested height instead of being raised by it. Example: a local target of 2
      // with the node at 0.5 gives a translation of 1.5.
      localOffset.set(0.0F, localOffset.y - nodeOrigin.y, 0.0F);
      shadowNode.globalTransform.mulLeft(new Matrix4().setToTranslation(localOffset));
    }
  }

  public SceneObject getModelInstance() {
    // The result is null when there is no renderer component.
    SceneObject model = null;
    if (hasComponent(RendererComponent.typeId)) {
      ModelInstance2 instance = getComponent(RendererComponent.typeId);
      model = instance.model;
    }
    return model;
  }

  @Override
  public HitResult2 get2DPick(Point2D pointer) {
    HitResult2 result = HitResult2.NONE;
    RenderableComponent component = getComponent(EditionRenderComponent.typeId);
    // A missing or disabled edition renderer gives NONE, and a miss from findAt also becomes NONE.
    if (component == null || !component.isEnabled()) {
      return result;
    }
    HitResult2 simplePick = component.findAt(pointer.x, pointer.y);
    return simplePick.isHit() ? simplePick : result;
  }

  @Override
  public BoundingVolume intersect(Ray3 worldRay) {
    IntersectionComponent materialComponent =
        getComponent(IntersectionFactory.TYPE_ID);
    BoundingVolume intersection = BoundingVolume.NONE;
    // With no intersection component there can be no hit.
    if (materialComponent == null) {
      return intersection;
    }
    IntersectionType renderType = materialComponent.type;
    // The world box is tested first, and a miss skips the detailed test.
    RayHit boxHit = materialComponent.worldBounds.intersectRay(worldRay);
    BoundingVolume result = intersection;
    if (boxHit.isHit()) {
      int precision = renderType.ordinal();
      // Precision is the IntersectionType ordinal. At 0 the box distance is returned with an empty
      // label, at 1 the nodes are tested with intersectX, and any other value uses intersectY.
      if (precision == 0) {
        result = new BoundingVolume(boxHit.distance, "");
      } else {
        // The ray is moved into the model's local space, tested against its nodes, and the hit mapped back
        Vector32 direction = worldRay.direction;
        Ray3 localRay = new Ray3(worldRay.origin, direction);
        ModelScene scene = (ModelScene) materialComponent.scene;
        Matrix42 transform = scene.transformState;
        Matrix42 inverse = new Matrix42(transform);
        inverse.invert();
        localRay.origin.mulMatrix(inverse);
        // Translation is removed from the inverse before the direction is transformed, so the
        // direction is only rotated and scaled, and it is then renormalised.
        inverse.setTranslation(0.0F, 0.0F, 0.0F);
        Vector32 localDirection = localRay.direction;
        localDirection.mulMatrix(inverse);
        localDirection.normalize();
        BoundingVolume modelHit =
            precision == 1
                ? SceneTools.intersectX(localRay, scene.sceneGraph)
                : SceneTools.intersectY(localRay, scene.sceneGraph);
        // The local hit point is mapped back to world space, and its distance is its projection
        // onto the world ray direction. Example: origin (0,0,0), direction (0,0,1) and world hit
        // (1,0,5) give a distance of 5.
        Vector32 hitPoint = localRay.getPoint(modelHit.distance);
        hitPoint.mulMatrix(scene.transformState);
        Vector32 origin = worldRay.origin;
        result =
            new BoundingVolume(
                direction.dot(hitPoint.x - origin.x, hitPoint.y - origin.y, hitPoint.z - origin.z),
                modelHit.label);
      }
    }
    // An invalid result falls back to the shared NONE volume.
    if (result.isHit()) {
      return result;
    }
    return intersection;
  }
}
