/*
 * Builds a composed scene object from a furniture model and an optional door-builder definition,
 * and lets sub-components be attached at named anchors. The constructor fixes identity,
 * intersection precision and boundedness, and takes the display settings of the root of the tree.
 * When a definition is given, it also loads anchors, sub-models and hidden config and info points
 * through loadFromDefinition. attachAccessory picks an anchor and computes the local transform,
 * optionally mirrored. It then swaps the node stored in that anchor's slot, can lift feet and
 * root, and moves the matching config point. Boxes and physics shapes are folded over the node
 * tree, and shading and material-attribute calls go down composed children.
 */
package app.scene4;

import anchors.Anchor2;
import anchors.AnchorList;
import app.anchor.TransformComponent;
import app.anchor.TransformComponentFactory;
import app.animation2.ModelScene;
import app.assets5.AssetRequest;
import doors.DoorBuilderParams;
import app.tool.component.AbstractComponentTool;
import app.context.DrawContext;
import app.errors.AccessoryRemovalException;
import app.functions.BiCaptureFunction;
import app.grid.GridIterable;
import app.intersection.IntersectionComponent;
import app.intersection.IntersectionFactory;
import app.intersection.IntersectionType;
import app.intersection.SceneTools;
import app.iterables.Condition;
import app.iterables.FilteredIterable;
import app.iterables.FilteringIterator;
import query.Folds;
import app.iterables.Iterables;
import app.iterables.MappedIterable;
import app.iterables.MappingIterator;
import query.Selection;
import app.mapping.VectorPairFunction;
import app.material.MaterialAttributes;
import vector.Vector32;
import math.Matrix42;
import app.nodes.NodeList3D;
import physics.PhysicMode;
import app.pivot.PivotComponent;
import app.pivots.PivotComponentFactory;
import pois.ConfigPointData;
import pois.InfoPointData;
import app.reduce.IndexedOperation;
import quaternion.Quaternion2;
import app.scene2.LinkMap;
import app.scene2.SceneSettings;
import app.scene2.SceneObjects;
import app.selection.render.SelectionGroup;
import app.tree.AccessoryNodeList;
import app.tree.ModelDisplaySettings;
import app.tree.NodeCollection;
import app.tree.NodeIterator;
import app.tree.NodePath;
import app.util.InnerArray;
import app.visualization.objects.ConfigPoint;
import app.visualization.objects.InfoPoint;
import app.visualization.objects.PointMode;
import collision2.BoxGroup;
import collision2.OrientedBox;
import com.talrerel.osmose.visualization.gdxengine.basics3d.model.BasicObj;
import com.talrerel.osmose.visualization.gdxengine.basics3d.model.ComposedObj;
import com.talrerel.osmose.visualization.gdxengine.basics3d.model.Pickable;
import com.talrerel.osmose.visualization.gdxengine.basics3d.model.Shadable;
import com.talrerel.osmose.visualization.gdxengine.basics3d.model.SimpleObj;
import com.talrerel.osmose.visualization.gdxengine.interfaces.Model3D;
import com.talrerel.toolbox.editiontools.component_manager.ComponentManager;
import com.talrerel.toolbox.editiontools.component_manager.ComponentRegistry;
import poi.PoiSettings;
import furniture.model.FurnitureConfig;
import furniture.model.FurnitureModel;
import furniture.model.Placement;
import furniture.model.ProductType;
import editing.EditMode;
import renderer.ApplyModifierException;
import renderer.ModelInstance2;
import renderer.SceneRenderer;
import scene.animation.ToolbarMode;
import scene.animation.PoiDisplayOptions;

import java.util.HashMap;
import java.util.Iterator;

/**
 * The parent, root and node-model casts assume every object in the tree is an AccessorizedObj; the
 * node's slots are indexed in the same order as accessories.anchors, which attachAccessory relies
 * on.
 */
public class AccessorizedObj extends ComposedObj {
  /**
   * A child stores its root's settings object, so a whole tree shares one instance; getContext
   * still reads the root's field, not this one.
   */
  public final ModelDisplaySettings context;
  /**
   * Taken from the model's sourceId; isObjWithId, matchesAccessory and findSelfOrChildById all
   * compare against it.
   */
  public final long id;
  public final ProductType productType;
  /** The product type under the name the scene code reads. */
  public final ProductType config;
  /**
   * Has one slot per definition anchor, or no slots when the object is built without a definition.
   */
  public final AccessoryNodeList node;
  /**
   * Replaced from the definition in loadFromDefinition; attachAccessory searches these anchors and
   * groups to choose where a sub-component goes.
   */
  public final AnchorList accessories = new AnchorList();

  public final android.support.v4.media.session.g cache =
      new android.support.v4.media.session.g(13, 0);
  /**
   * Filled with the furniture model's sub-models and searched by name in findConfigByName, whose
   * result is cast to FurnitureConfig.
   */
  public final InnerArray zoneIds = new InnerArray();
  /**
   * Cleared by remove(), which is why the helpers below test for null before using it.
   */
  public SimpleObj model;
  /**
   * Only bounded objects are considered by intersectsBoundedNode.
   */
  public boolean bounded;
  /**
   * Object-space point computed by updateMatrix; orientation below holds the same point after
   * transformation by the current matrix.
   */
  public final Vector32 offset = new Vector32(0.0F, 0.0F, 0.0F);
  public final Vector32 orientation = new Vector32(0.0F, 0.0F, 0.0F);
  public final android.support.v4.media.m_2 anchorData = new android.support.v4.media.m_2(28);
  /** The drags the object allows (Direction bits: 1 move, 2 turn, 4 lift), its model's transformation flag. */
  public int orientationMask;
  /** The world box of the whole node tree as last computed by getWorldBoundingBox; null before. */
  public OrientedBox fullInSceneAABB;

  /**
   * A null parent makes this a root with its own settings; a null definition leaves the object
   * without anchors, slots or points.
   */
  public AccessorizedObj(
      AccessorizedObj parent, FurnitureModel furnitureModel, DoorBuilderParams params) {
    super(parent);
    id = furnitureModel.sourceId;
    productType = furnitureModel.productType;
    config = productType;
    // The root builds settings from the model; children reuse the settings returned by the
    // parent's getContext, which are the root's.
    context =
        parent != null
            ? parent.getContext()
            : new ModelDisplaySettings(furnitureModel);

    // The name joins label and id, so a model labelled "Chair" with id 42 becomes "Chair_42".
    setName(furnitureModel.label + "_" + id);
    final TransformComponent transformComponent =
        (TransformComponent) getComponent(TransformComponentFactory.typeId);
    // Keeps orientation in step with the transform: every matrix change re-derives the world point
    // from offset.
    transformComponent.addListener(matrix -> updateWorldOffset((Matrix42) matrix));
    // Dirty models, and templates whose path ends in "bm3", switch to global bounding-box
    // intersection; every other model keeps the default precision.
    if (furnitureModel.isDirty) {
      setPrecision(IntersectionType.GLOBALBOUNDINGBOX_INTERSECTION);
    } else {
      final String path = furnitureModel.primaryTemplate.path;
      if (path != null && path.endsWith("bm3")) {
        setPrecision(IntersectionType.GLOBALBOUNDINGBOX_INTERSECTION);
      }
    }

    if (furnitureModel.minPosition != null) {
      final Vector32 sizes =
          new Vector32(
              furnitureModel.minPosition.x,
              furnitureModel.minPosition.y,
              furnitureModel.minPosition.z);
      // Needs a centered context and at least one positive minPosition component: (0, 0, 0) gives
      // false, and (0, 0.5, 0) gives true when centered.
      bounded = context.isCentered && (sizes.x > 0 || sizes.y > 0 || sizes.z > 0);
    }

    // The definition is registered in the draw context under its key before loading. node is
    // assigned before loadFromDefinition because that method folds boxes over node.
    if (params != null) {
      ((DrawContext) getComponent(AbstractComponentTool.typeId))
          .entries.put(params.key, params);
      node = new AccessoryNodeList(this, params.anchors.anchors.size);
      loadFromDefinition(params, furnitureModel.subModels);
    } else {
      node = new AccessoryNodeList(this, 0);
    }

    // Only a root applies the model's physics type; setPhysicMode also writes it into the shared
    // settings.
    if (getParent() == null) {
      setPhysicMode(furnitureModel.physicsType);
    }
  }

  /** Looks up the registered definition referenced by the given model, if any. */
  public static DoorBuilderParams findDefinition(FurnitureModel furnitureModel) {
    if (furnitureModel.definitionId != null) {
      return ((AbstractComponentTool) ComponentManager.get(AbstractComponentTool.typeId))
              .definitions.get(furnitureModel.definitionId);
    }
    return null;
  }

  public static boolean hasCenteredModel(AccessorizedObj obj) {
    return obj.model != null && obj.getContext().isCentered;
  }

  public static OrientedBox extendWithObjectBox(OrientedBox box, AccessoryNodeList node) {
    return box.union(node.model.model.getObjectBoundingBox());
  }

  public static OrientedBox extendWithWorldBox(OrientedBox box, AccessoryNodeList node) {
    return box.union(node.model.model.getWorldBoundingBox());
  }

  /**
   * collectBoundingBox, collectObbShapes and collectPhysicShapes share one shape: map each node,
   * keep the matching ones, map again, then fold into a fresh empty OrientedBox or BoxGroup. Only
   * the function indices differ.
   */
  public static OrientedBox collectBoundingBox(NodePath nodes) {
    final MappedIterable mapped = new MappedIterable(new androidx.media3.common.f_2(4), nodes);
    final FilteredIterable filtered =
        new FilteredIterable(new androidx.media3.common.f_2(5), mapped);
    return (OrientedBox)
        Folds.fold(
            new MappedIterable(new androidx.media3.common.f_2(6), filtered),
            new androidx.media3.common.f_2(7),
            new OrientedBox());
  }

  public static BoxGroup collectObbShapes(NodePath nodes) {
    final MappedIterable mapped = new MappedIterable(new androidx.media3.common.f_2(9), nodes);
    final FilteredIterable filtered =
        new FilteredIterable(new androidx.media3.common.f_2(10), mapped);
    return (BoxGroup)
        Folds.fold(
            new MappedIterable(new androidx.media3.common.f_2(11), filtered),
            new androidx.media3.common.f_2(12),
            new BoxGroup());
  }

  public static BoxGroup collectPhysicShapes(NodePath nodes) {
    final MappedIterable mapped = new MappedIterable(new androidx.media3.common.f_2(0), nodes);
    final FilteredIterable filtered =
        new FilteredIterable(new androidx.media3.common.f_2(1), mapped);
    return (BoxGroup)
        Folds.fold(
            new MappedIterable(new androidx.media3.common.f_2(2), filtered),
            new androidx.media3.common.f_2(3),
            new BoxGroup());
  }

  public static boolean isInfoPoint(BasicObj obj) {
    return obj instanceof InfoPoint;
  }

  public static boolean hasModel(AccessorizedObj obj) {
    return obj.model != null;
  }

  public static boolean hasModelObject(AccessorizedObj obj) {
    return obj.model != null;
  }

  public static OrientedBox getModelWorldBox(AccessorizedObj obj) {
    return obj.model.getWorldBoundingBox();
  }

  public static BoxGroup getModelObbShape(AccessorizedObj obj) {
    return obj.model.getWorldObbShape();
  }

  /**
   * Objects that are not AccessorizedObj never need foot adjustments.
   */
  public static boolean needsFootAdjustments(BasicObj obj) {
    return obj instanceof AccessorizedObj && ((AccessorizedObj) obj).productType.needFootAdjustments;
  }

  public static boolean boundedNodeIntersects(
      AccessorizedObj obj, OrientedBox box, AccessoryNodeList node) {
    return obj.intersectsBoundedNode(box, node);
  }

  /** True when the object is another accessorized object whose model uses the given path. */
  public static boolean isOtherWithModelPath(AccessorizedObj self, String path, BasicObj obj) {
    if (obj instanceof AccessorizedObj && obj != self) {
      return ((ModelInstance2)
              ((AccessorizedObj) obj).model.getComponent(SceneRenderer.rendererComponentId))
          .source
          .getAsset()
          .path
          .equals(path);
    }
    return false;
  }

  public static boolean isSubComponentNode(AccessoryNodeList node) {
    return node.model instanceof SubComponentObj;
  }

  /** Matches a sub-component by label and by its parent's id, -1 matching any parent. */
  public static boolean matchesAccessory(long parentId, String label, AccessoryNodeList node) {
    return (parentId == -1L || parentId == node.model.getParent().id)
        && ((SubComponentObj) node.model).label.equals(label);
  }

  /**
   * anchorsShareName below calls this once for each element of the other anchor.
   */
  public static boolean anchorHasName(Anchor2 anchor, String name) {
    return anchor.any(new androidx.constraintlayout.core.state.a_2(name, 3));
  }

  /**
   * Treats each element of other as a name and returns true as soon as anchorHasName accepts one
   * of them.
   */
  public static boolean anchorsShareName(Anchor2 anchor, Anchor2 other) {
    return other.any(name -> anchorHasName(anchor, (String) name));
  }

  /**
   * Ignores the anchor and counts in float; attachAccessory uses this to reject candidates that
   * match more than one anchor.
   */
  public static float incrementCount(float count, Anchor2 anchor) {
    return count + 1.0F;
  }

  /**
   * Folds the object boxes of the node model's children that pass the filter into a fresh box,
   * which stays empty when none pass.
   */
  public static OrientedBox getChildrenObjectBox(AccessoryNodeList node) {
    return (OrientedBox)
        node.model
            .getComposedChildren()
            .filter(new androidx.media3.common.f_2(13))
            .map(new androidx.media3.common.f_2(14))
            .reduce(new androidx.media3.common.f_2(15), new OrientedBox());
  }

  public static boolean isShown(FurnitureConfig config) {
    return !config.hidden;
  }

  public static boolean isUnavailable(FurnitureConfig config) {
    return !config.available;
  }

  public static boolean canPlaceConfig(AccessorizedObj obj, FurnitureConfig config) {
    return obj.isPlaceableConfig(config);
  }

  public static boolean hasConfigName(String name, FurnitureConfig config) {
    return config.name.equals(name);
  }

  public static boolean isShadable(BasicObj obj) {
    return obj instanceof Shadable;
  }

  public static boolean pointTargetsAccessory(SubComponentObj accessory, ConfigPoint point) {
    return point.pointData.zoneNames.contains(accessory.label);
  }

  public static boolean nodeHasId(long id, AccessoryNodeList node) {
    return node.model.id == id;
  }

  public static boolean nodeHasModel(AccessoryNodeList node) {
    return node.model.model != null;
  }

  public static boolean nodeHasModelObject(AccessoryNodeList node) {
    return node.model.model != null;
  }

  public static boolean nodeModelIsSet(AccessoryNodeList node) {
    return node.model.model != null;
  }

  /**
   * Inclusive test: with minDistance 0.5, a point exactly 0.5 away still counts as far enough.
   */
  public static boolean isFarEnough(Vector32 position, float minDistance, ConfigPoint point) {
    return point.getPosition().distance(position) >= minDistance;
  }

  /**
   * False only for an exclusive point with exactly one zone name; an exclusive point with two
   * names, or a non-exclusive one, gives true.
   */
  public static boolean isNotSingleExclusiveZone(ConfigPoint point) {
    final ConfigPointData data = point.pointData;
    return !data.exclusive || data.zoneNames.size != 1;
  }

  /** True when the object is a config point bound to exactly the given zone. */
  public static boolean isPointForSingleZone(String zoneName, BasicObj obj) {
    boolean isPoint = obj instanceof ConfigPoint;
    boolean matches = false;
    if (isPoint) {
      InnerArray zoneNames = ((ConfigPoint) obj).pointData.zoneNames;
      if (zoneNames.size == 1 && ((String) zoneNames.get(0)).equals(zoneName)) {
        matches = true;
      }
    }
    return matches;
  }

  public static boolean isObjWithId(long id, BasicObj obj) {
    return obj instanceof AccessorizedObj && ((AccessorizedObj) obj).id == id;
  }

  public static FurnitureConfig findConfig(AccessorizedObj obj, String name) {
    return obj.findConfigByName(name);
  }

  public static boolean isConfigPoint(BasicObj obj) {
    return obj instanceof ConfigPoint;
  }

  public static void applyWorldOffset(AccessorizedObj obj, Matrix42 matrix) {
    obj.updateWorldOffset(matrix);
  }

  /**
   * A null position is never free, which skips grid samples that yielded no position; with no
   * existing points, any non-null position is free.
   */
  private static boolean isFreeSpot(InnerArray points, float minDistance, Vector32 position) {
    if (position != null) {
      for (final Object point : points) {
        if (!isFarEnough(position, minDistance, (ConfigPoint) point)) {
          return false;
        }
      }
      return true;
    }
    return false;
  }

  /**
   * Skips this object's own node and unbounded objects; the others are tested by a separating-axis
   * hit against their model's world box.
   */
  private boolean intersectsBoundedNode(OrientedBox box, AccessoryNodeList other) {
    if (other != node) {
      final AccessorizedObj otherObj = other.model;
      if (otherObj.bounded && otherObj.model.getWorldBoundingBox().separatingAxisHit(box).isHit()) {
        return true;
      }
    }
    return false;
  }

  private FurnitureConfig findConfigByName(String name) {
    return (FurnitureConfig)
        Iterables.find(new androidx.constraintlayout.core.state.a_2(name, 1), zoneIds);
  }

  /**
   * A config is placeable only when it exists, is available and the any check on this object with
   * the config's name finds nothing.
   */
  private boolean isPlaceableConfig(FurnitureConfig config) {
    return config != null
        && config.available
        && !any(new androidx.constraintlayout.core.state.a_2(config.name, 2));
  }

  /**
   * Copies before transforming so offset keeps its object-space value across repeated matrix
   * updates.
   */
  private void updateWorldOffset(Matrix42 matrix) {
    orientation.set(offset);
    orientation.transform(matrix);
  }

  /**
   * Always reads the root's settings, so changes made through any node of the tree apply to all of
   * them.
   */
  public final ModelDisplaySettings getContext() {
    return getRootParent().context;
  }

  /** The points-of-interest options in force: the global ones when set, else the root's own. */
  public final PoiDisplayOptions getPoiMode() {
    return SceneTools.globalDisplayOptions != null
        ? SceneTools.globalDisplayOptions
        : getContext().poiOptions;
  }

  @Override
  public final AccessorizedObj getParent() {
    return (AccessorizedObj) super.getParent();
  }

  /**
   * Despite the name, the test is whether the shared context is centered; the tree position of
   * this object plays no part.
   */
  public AccessorizedObj getIfRoot() {
    return getContext().isCentered ? this : null;
  }

  public void addIfRoot(final InnerArray renderArray) {
    if (getContext().isCentered) {
      renderArray.add(this);
    }
  }

  @Override
  public final AccessorizedObj getRootParent() {
    return (AccessorizedObj) super.getRootParent();
  }

  @Override
  public final void addCropMask(boolean crop) {
    // Only rooms whose product type is flooring and that have a model handle the mask here, on the
    // model and on children named "fakefloor"; all others defer to the base class.
    if (isARoom() && productType.isFlooring) {
      final SimpleObj model = this.model;
      if (model != null) {
        this.crop = crop;
        model.addCropMask(crop);
        for (BasicObj obj : (Iterable<BasicObj>) getComposedChildren()) {
          if (obj.getName().equals("fakefloor")) {
            obj.addCropMask(crop);
          }
        }
        return;
      }
    }
    super.addCropMask(crop);
  }

  /**
   * Recenters the model while keeping its world position: the pivot is reset to the new object-box
   * center only when one was already set.
   */
  public void centerInstanceToPos(Model3D.Orientation orientation) {
    final SimpleObj model = this.model;
    if (model != null) {
      final Vector32 previousCenter = model.getWorldBoundingBox().getCenter();
      this.model.centerInstanceToPos(orientation);
      final PivotComponent component =
          (PivotComponent) this.model.getComponent(PivotComponentFactory.typeId);
      if (component != null && component.getPivot() != null) {
        component.setPivot(this.model.getObjectBoundingBox().getCenter());
      }
      // Move the model back so its world center does not change.
      final Vector32 shift = this.model.getWorldBoundingBox().getCenter();
      // Example: world center (1, 0, 0) before and (3, 0, 0) after gives a shift of (2, 0, 0), so
      // the model is set to (-2, 0, 0).
      shift.subtract(previousCenter);
      this.model.setPosition(-shift.x, -shift.y, -shift.z, true);
    }
  }

  @Override
  public final OrientedBox getExternalModelBB() {
    // Folds a mapped box over every node on this node's path into a fresh box; attachAccessory
    // compares heights with it.
    final NodePath nodes = NodePath.of(node);
    return (OrientedBox)
        Folds.fold(
            new MappedIterable(new com.google.firebase.c_2(17), nodes),
            new com.google.firebase.c_2(18),
            new OrientedBox());
  }

  @Override
  public final OrientedBox getObjectBoundingBox() {
    return (OrientedBox)
        Folds.fold(
            new FilteredIterable(new com.google.firebase.c_2(25), node),
            new com.google.firebase.c_2(26),
            new OrientedBox());
  }

  @Override
  public final OrientedBox getWorldBoundingBox() {
    // Each call recomputes the box from the filtered nodes and also stores it in fullInSceneAABB.
    return fullInSceneAABB = (OrientedBox)
        Folds.fold(
            new FilteredIterable(new com.google.firebase.c_2(28), node),
            new com.google.firebase.c_2(29),
            new OrientedBox());
  }

  @Override
  public final BoxGroup getWorldObbShape() {
    // Branches on the ordinal of the root's physics mode, so reordering PhysicMode constants
    // changes which fold runs; ordinals other than 3, 4 and 5 get an empty group.
    switch (getRootParent().getPhysicMode().ordinal()) {
      case 4:
        {
          return (BoxGroup)
              Folds.fold(
                  new MappedIterable(new com.google.firebase.c_2(10), new NodeCollection(node)),
                  new com.google.firebase.c_2(11),
                  new BoxGroup());
        }
      case 3:
        {
          return (BoxGroup)
              Folds.fold(
                  new MappedIterable(new com.google.firebase.c_2(12), new NodeCollection(node)),
                  new com.google.firebase.c_2(13),
                  new BoxGroup());
        }
      case 5:
        {
          return (BoxGroup)
              Folds.fold(
                  new MappedIterable(new com.google.firebase.c_2(14), new NodeCollection(node)),
                  new com.google.firebase.c_2(15),
                  new BoxGroup());
        }
      default:
        {
          return new BoxGroup();
        }
    }
  }

  @Override
  public final void remove() {
    // Clearing model first makes the null checks elsewhere treat the object as having no model.
    model = null;
    super.remove();
  }

  @Override
  public final void setAsRoom(boolean isRoom) {
    super.setAsRoom(isRoom);
    // Passes isARoom() as it reads after the base call, so direct SimpleObj children match this
    // object; nested composed children are not visited.
    for (BasicObj obj : (Iterable<BasicObj>) getComposedChildren()) {
      if (obj instanceof SimpleObj) {
        obj.setAsRoom(isARoom());
      }
    }
  }

  @Override
  public final void setPhysicMode(PhysicMode physicMode) {
    super.setPhysicMode(physicMode);
    // The mode is also stored in the settings shared by the whole tree.
    context.labelStyle = physicMode;
  }

  @Override
  public final String toString() {
    return getName();
  }

  /**
   * Steps in order: choose an anchor, build its local transform, empty its slot and record the
   * former occupant, place obj, optionally adjust feet, store obj's node in the slot, then move
   * the zone point. It returns true or throws AccessoryRemovalException.
   */
  public final boolean attachAccessory(
      final SubComponentObj obj,
      final LinkMap map,
      final boolean newAttachment,
      final Placement bestFitPlacement)
      throws AccessoryRemovalException {

    Anchor2 validAnchor = null;
    // try to retrieve the desired anchor
    if (obj.label != null && !obj.label.isEmpty()) validAnchor =
        (Anchor2)
            Iterables.find(
                new androidx.constraintlayout.core.state.a_2(obj.label, 14), accessories.anchors);
    else {
      // or get the first one shared with at most one anchor of this object
      for (final Object candidate : obj.accessories.groups) {
        final Anchor2 potentialAnchor = (Anchor2) candidate;
        float matches = 0.0F;
        Anchor2 matchedAnchor = null;
        for (final Object anchor : accessories.anchors)
          if (anchorsShareName(potentialAnchor, (Anchor2) anchor)) {
            matches = incrementCount(matches, (Anchor2) anchor);
            matchedAnchor = (Anchor2) anchor;
          }
        // Takes the first group anchor of the accessory that shares a name with exactly one anchor
        // of this object, and uses that anchor of this object. A count of 2 or more means the
        // match is ambiguous, so that candidate is skipped, as is one with no match.
        if (matchedAnchor != null && matches <= 1.0F) {
          validAnchor = matchedAnchor;
          break;
        }
      }
    }

    // Reached when the label matches no anchor, or when no group anchor gave exactly one match.
    if (validAnchor == null)
      throw new AccessoryRemovalException(obj, this, "Accessory parent not found");
    // validAnchor comes from accessories.anchors on both the label path and the group path.
    final int validAnchorIndex = accessories.anchors.indexOf(validAnchor);
    if (validAnchorIndex <= -1)
      throw new AccessoryRemovalException(
          obj, this, "Accessory anchor not found : invalid index");

    final Matrix42 matrix;
    final Vector32 anchorOffset = validAnchor.symmetry;
    final Quaternion2 anchorOrientation = validAnchor.orientation;
    final Vector32 anchorPosition = validAnchor.position;

    // A non-zero symmetry vector s yields translate(p) · M · translate(-p) · rotate-and-place(q,
    // p), which mirrors through the plane normal to s at the anchor position.
    if (!anchorOffset.isZero()) {
      matrix = new Matrix42();

      // Translate to the embedding object's anchor origin
      matrix.setIdentity();
      matrix.translate(anchorPosition.x, anchorPosition.y, anchorPosition.z);

      // Mirror along the offset direction around the new origin
      final Matrix42 mat4 = new Matrix42();
      final float[] val = mat4.values;

      final float mX2 = anchorOffset.x * anchorOffset.x,
          mY2 = anchorOffset.y * anchorOffset.y,
          mZ2 = anchorOffset.z * anchorOffset.z;

      // M equals |s|²·I − 2·s·sᵀ and is symmetric, so storage order does not matter. For s = (1,
      // 0, 0) the diagonal is (-1, 1, 1) with zero off-diagonals, a mirror across x; the
      // reflection is exact only for unit-length s.
      val[0] = -mX2 + mY2 + mZ2;
      val[1] = -2.0f * anchorOffset.y * anchorOffset.x;
      val[2] = -2.0f * anchorOffset.z * anchorOffset.x;
      val[3] = 0.0f;

      val[4] = -2.0f * anchorOffset.x * anchorOffset.y;
      val[5] = -mY2 + mX2 + mZ2;
      val[6] = -2.0f * anchorOffset.y * anchorOffset.z;
      val[7] = 0.0f;

      val[8] = -2.0f * anchorOffset.x * anchorOffset.z;
      val[9] = -2.0f * anchorOffset.y * anchorOffset.z;
      val[10] = -mZ2 + mX2 + mY2;
      val[11] = 0.0f;

      val[12] = 0.0f;
      val[13] = 0.0f;
      val[14] = 0.0f;
      val[15] = 1.0f;
      matrix.multiply(mat4);

      // reset to origin
      matrix.translate(-anchorPosition.x, -anchorPosition.y, -anchorPosition.z);

      // then apply the anchor rotation and position
      matrix.multiply(new Matrix42(anchorOrientation, anchorPosition));
    } else
      // no need to compute an offset
      matrix = new Matrix42(anchorOrientation, anchorPosition);

    // The slot's former occupant is read before clearing so it can still be processed, and later
    // compared for foot height.
    final AccessoryNodeList previousNode = this.node;
    final AccessoryNodeList attachedNode =
        (AccessoryNodeList) previousNode.slots.get(validAnchorIndex);
    previousNode.clearSlot(validAnchorIndex);
    if (attachedNode != null) {
      final AccessorizedObj attachedModel =
          (SubComponentObj) attachedNode.model;
      // The former occupant is cast to SubComponentObj, kept above the floor and loses its
      // SceneObjects component.
      SceneObjects.keepAboveFloor(attachedModel.getRootParent());
      ComponentRegistry.removeComponent(attachedModel, SceneObjects.COMPONENT_TYPE);
      // When a map is given, it gains every sub-component reachable from the former node under
      // this tree's root; the root's list is created on first use.
      if (map != null) {
        final AccessorizedObj parent = getRootParent();
        if (!map.containsKey(parent)) map.put(parent, new InnerArray());
        final InnerArray linkList = (InnerArray) map.get(parent);
        final NodeIterator iterator = new NodeIterator(attachedNode);
        while (iterator.hasNext())
          linkList.add((SubComponentObj) ((AccessoryNodeList) iterator.next()).model);
      }
    }

    // Only new attachments are placed. A best-fit placement rotates obj about its children-box
    // center, then sets its position; otherwise the anchor matrix becomes obj's local transform.
    if (newAttachment)
      if (bestFitPlacement != null) {
        final Quaternion2 rotation = bestFitPlacement.rotation;
        obj.rotateAround(
            new Quaternion2(rotation.x, rotation.y, rotation.z, rotation.w),
            obj.getObjectBoxOfChildren().getCenter());
        obj.setPosition(
            bestFitPlacement.position.x,
            bestFitPlacement.position.y,
            bestFitPlacement.position.z,
            true);
      }
      else {
        final TransformComponent transformComponent =
            (TransformComponent) obj.getComponent(TransformComponentFactory.typeId);
        transformComponent.setLocalTransform(matrix);
      }

    // Heights are compared in the root's unrotated frame: boxes are rotated by the conjugate of
    // the root rotation before reading min or max y.
    if (SceneSettings.showFurnitureAdjustment) {
      AccessorizedObj oldObj = null;
      if (attachedNode != null) oldObj =
          attachedNode.model;
      final AccessorizedObj root = getRootParent();
      final boolean isFootAdjusted = obj.productType.needFootAdjustments;
      final boolean previousObjectIsFootAdjusted =
          oldObj != null && oldObj.productType.needFootAdjustments;

      final Selection floor =
          getRootParent().filter(new com.google.firebase.c_2(20));
      final Quaternion2 rotation = new Quaternion2(root.getRotation());
      rotation.conjugate();
      float yOffset = 0f;

      // With a former occupant, obj is shifted by (old min y − new min y); for example 0.05 − 0.2
      // gives -0.15. The root is then lowered by obj's new max y.
      if (isFootAdjusted)
        if (oldObj != null) {
          final OrientedBox rotatedBox = obj.getExternalModelBB();
          rotatedBox.rotate(rotation);
          final float offsetFloor = rotatedBox.getMin().y;
          final OrientedBox oldBox = oldObj.getExternalModelBB();
          oldBox.rotate(rotation);
          final float currentBox = oldBox.getMin().y;

          final float newDelta = offsetFloor - currentBox;
          obj.setPosition(0, -newDelta, 0, true);
          final OrientedBox externalModelBB1 = obj.getExternalModelBB();
          externalModelBB1.rotate(rotation);
          final float objectFootY =
              externalModelBB1.getMax().y;
          yOffset = objectFootY;
        }
        else {
          final String modelPath =
              ((ModelInstance2) obj.model.getComponent(SceneRenderer.rendererComponentId))
                  .source
                  .getAsset()
                  .path;
          // Looks in the root selection floor for another AccessorizedObj using the same model
          // asset path, and aligns obj's bottom with that object's world bottom.
          final Pickable resFloor =
              (BasicObj)
                  floor.first(
                      element -> isOtherWithModelPath(obj, modelPath, (BasicObj) element));
          if (resFloor != null) {
            final float offsetFloor =
                resFloor.getWorldBoundingBox().getMin().y;

            final OrientedBox rotatedBox1 =
                obj.getExternalModelBB();
            rotatedBox1.rotate(rotation);
            final float currentBox1 = rotatedBox1.getMin().y;
            final float newDelta1 = offsetFloor - currentBox1;
            obj.setPosition(0f, newDelta1, 0f, true);

            final OrientedBox rotatedNew1 =
                obj.getExternalModelBB();
            rotatedNew1.rotate(rotation);
            final float objectFootY1 =
                rotatedNew1.getMax().y;
            yOffset = objectFootY1;
          }
          else {
            // Without such an object, obj's bottom is lifted to the top of the root's box
            // excluding floor, and yOffset stays 0.
            final OrientedBox rootBox = root.getWorldBoundingBoxWithout(floor);
            rootBox.rotate(rotation);
            final float offsetFloor = rootBox.getMax().y;
            final OrientedBox rotatedBox = obj.getExternalModelBB();
            rotatedBox.rotate(rotation);
            final float currentBox = rotatedBox.getMin().y;
            final float newDelta = offsetFloor - currentBox;
            obj.setPosition(0, newDelta, 0, true);
          }
        }
      else if (previousObjectIsFootAdjusted) {
        // When a foot-adjusted occupant is replaced by an ordinary object, the root is lowered by
        // the top of its box excluding floor.
        final OrientedBox rootBox = root.getWorldBoundingBoxWithout(floor);
        rootBox.rotate(rotation);
        yOffset = rootBox.getMax().y;
      }

      // Every adjustment branch ends by moving the root down by yOffset and zeroing its shadow
      // height.
      root.setPosition(new Vector32(0f, -yOffset, 0f), true);
      root.setShadowHeight(0f);
    }

    // We need to cache the new node corresponding to the obj attached.
    final AccessoryNodeList newNode = obj.node;
    // A later attachment at this anchor finds obj's node here as the occupant to replace.
    this.node.slots.set(validAnchorIndex, newNode);

    final InnerArray zones = getZoneChildren();

    // The zone for obj is the first direct config point whose zone names contain obj's label.
    final ConfigPoint zone =
        (ConfigPoint)
            Iterables.find(
                zonePoint -> pointTargetsAccessory(obj, (ConfigPoint) zonePoint), zones);

    if (zone != null) {
      final InnerArray listZones = zone.pointData.zoneNames;
      final Iterable zoneContainer =
          getFilteredRootChildren();

      final PoiDisplayOptions options = this.context.poiOptions;
      // A global override's mode takes precedence over this tree's own options.
      final ToolbarMode mode =
          SceneTools.poiOverride == null ? options.mode : SceneTools.poiOverride.mode;

      // With mobility disabled, the point stays put and is linked to obj. Its toolbar is hidden
      // unless the mode shows all points or obj's children box is valid.
      if (PoiSettings.mobilityDisabled) {
        zone.configuration = obj;
        if (mode != ToolbarMode.ALL_POI && !obj.getObjectBoxOfChildren().isValid())
          zone.toolbarVisible = false;
        zone.setMode(PointMode.CONFIG);
      } else {
        final OrientedBox worldBoudingBox = obj.getWorldBoundingBox();
        if (worldBoudingBox.isValid()) {
          final Vector32 zoneCenterWorld = worldBoudingBox.getCenter();
          final Vector32 size = worldBoudingBox.getExtents();
          final Vector32 dimensions = worldBoudingBox.getForward();
          // Places the point on the box's forward side, scaled by half the x extent: center (0, 0,
          // 0), forward (0, 0, 1) and x extent 2 give (0, 0, 1).
          dimensions.scale(size.x / 2f);
          zoneCenterWorld.plus(dimensions);
          zone.setPosition(zoneCenterWorld, false);
          final Vector32 centerWorldZoneReference = zone.getWorldPosition();
          final Vector32 cachedVector = new Vector32(0f, 0f, 0f);
          for (final Object point : zoneContainer) {
            final ConfigPoint z = (ConfigPoint) point;
            cachedVector.set(z.getWorldPosition());
            // When another point sits within a tenth of the box's width and height, this one moves
            // aside by a tenth of the width. Faded-out points (opacity 0.001 or less) are ignored
            // unless they belong to obj. Only the first clash moves the point.
            if (z != zone
                && (z.opacity > 0.001f || z.getParent() == obj)
                && Math.abs(centerWorldZoneReference.x - cachedVector.x) < size.x / 10f
                && Math.abs(centerWorldZoneReference.y - cachedVector.y) < size.y / 10f) {
              final Vector32 dimensionX = worldBoudingBox.getRight();
              dimensionX.scale(size.x / 10f);
              // The right vector scaled by size.x/10 is added to the current center.
              zoneCenterWorld.plus(dimensionX);
              zone.setPosition(zoneCenterWorld, false);
              break;
            }
          }

          zone.configuration = obj;
          zone.toolbarVisible = false;
        } else {
          zone.configuration = null;
          zone.setPosition(zone.initialPosition, false);
          zone.setMode(PointMode.ADD_ACCESSORY);
        }
      }

      // Final toolbar rules: an empty zone list hides it when any sub-model passes the filter. A
      // non-empty list on an unlocked point hides it, except when an external model is present and
      // none of its configuration's sub-models pass the second filter.
      if (listZones.isEmpty() && Iterables.any(zoneIds, new com.google.firebase.c_2(23))) {
        zone.toolbarVisible = false;
      } else if (!listZones.isEmpty() && !zone.locked) {
        if (zone.hasExternalModel()) {
          if (Iterables.any(zone.configuration.zoneIds, new com.google.firebase.c_2(24)))
            zone.toolbarVisible = false;
        } else zone.toolbarVisible = false;
      }
    }

    if (this instanceof SubComponentObj)
      ((InnerArray) ((SubComponentObj) this).cache.b).remove(EditMode.ROTATE);

    // A hidden parent does not reveal the new accessory.
    if (isVisible) obj.show();

    return true;
  }

  public final boolean applyShadeRecursive(
      final AssetRequest assetRequest,
      final InnerArray shades,
      final boolean recursive) {
    try {
      // Results are combined with AND, so one failure gives false yet every child is still tried.
      // The first ApplyModifierException stops the walk and is wrapped together with the request
      // and this object.
      boolean success = true;
      for (final BasicObj obj : (Iterable<BasicObj>) getComposedChildren()) {
        // Shadable wins when a child is both; non-shadable composed children are entered only when
        // recursive is set.
        if (obj instanceof Shadable)
          success &= ((Shadable) obj).applyShade(assetRequest, shades);
        else if (recursive && obj instanceof AccessorizedObj)
          success &= ((AccessorizedObj) obj).applyShadeRecursive(assetRequest, shades, true);
      }
      return success;
    } catch (final ApplyModifierException applyModifierException) {
      throw new ShadeApplicationException(
          assetRequest, this, applyModifierException, null);
    }
  }

  /**
   * Sets offset to a top corner of the children box: center + up·y/2 + right·x/2 − forward·z/2.
   * With identity axes and extents (2, 1, 4) that gives (1, 0.5, -2). An invalid box leaves both
   * vectors unchanged.
   */
  public final void updateMatrix() {
    final OrientedBox objectBoxOfChildren = getObjectBoxOfChildren();
    if (objectBoxOfChildren.isValid()) {
      final Vector32 boxCenter = objectBoxOfChildren.getCenter();
      final Vector32 topFace = objectBoxOfChildren.getUp();
      final Vector32 boxTopCenter = new Vector32(topFace);
      boxTopCenter.scale(objectBoxOfChildren.getExtents().y / 2);
      boxCenter.add(boxTopCenter.x, boxTopCenter.y, boxTopCenter.z);

      final Vector32 sideFace = objectBoxOfChildren.getRight();
      final Vector32 sideCenter = new Vector32(sideFace);
      sideCenter.scale(objectBoxOfChildren.getExtents().x / 2);
      boxCenter.add(sideCenter.x, sideCenter.y, sideCenter.z);

      final Vector32 frontFace = objectBoxOfChildren.getForward();
      final Vector32 frontCenter = new Vector32(frontFace);
      frontCenter.scale(-objectBoxOfChildren.getExtents().z / 2);
      boxCenter.add(frontCenter.x, frontCenter.y, frontCenter.z);

      offset.set(boxCenter);

      orientation.set(offset);
      // The same derivation as the transform listener, applied to the current matrix.
      orientation.transform(getMatrix());
    }
  }

  public final void createAttributeOnChildren(
      final boolean recursive,
      final String name,
      final MaterialAttributes materialAttributes,
      final Float value) {
    // Shadable children get the attribute; composed children pass it down only when recursive is
    // set, and every other child is skipped.
    getComposedChildren()
        .forEach(
            child -> {
              if (child instanceof Shadable)
                ((Shadable) child).createAttribute(name, materialAttributes, value);
              else if (recursive && child instanceof AccessorizedObj)
                ((AccessorizedObj) child)
                    .createAttributeOnChildren(true, name, materialAttributes, value);
            });
  }

  public final void createAttributeObjectOnChildren(
      final boolean recursive,
      final MaterialAttributes materialAttributes,
      final Object value) {
    // Same dispatch as createAttributeOnChildren, with an untyped value and no attribute name.
    getComposedChildren()
        .forEach(
            child -> {
              if (child instanceof Shadable)
                ((Shadable) child).createAttribute(materialAttributes, value);
              else if (recursive && child instanceof AccessorizedObj)
                ((AccessorizedObj) child)
                    .createAttributeObjectOnChildren(true, materialAttributes, value);
            });
  }

  public final void loadFromDefinition(
      DoorBuilderParams definition, final InnerArray subModels) {

    // Anchors and groups are replaced, while zoneIds is appended to without being cleared first.
    accessories.anchors.clear();
    accessories.groups.clear();
    accessories.anchors.addIterable(definition.anchors.anchors);
    accessories.groups.addIterable(definition.anchors.groups);

    zoneIds.addIterable(subModels);

    anchorData.L(definition.pois);

    InnerArray persistentConfigs = new InnerArray();

    // Instantiate empty config
    for (final Object data : (InnerArray) anchorData.c) {
      final SimpleObj newConfig = new ConfigPoint((ConfigPointData) data, accessories, this);
      newConfig.hide();
      persistentConfigs.add(newConfig);
    }

    // Instantiate empty info
    for (final Object infoData : (InnerArray) anchorData.b) {
      new InfoPoint((InfoPointData) infoData, this).hide();
    }

    // Without sub-models no config point is generated.
    if (zoneIds.isEmpty()) return;

    // The minimum spacing is 1% of the object-box diagonal: extents (3, 4, 0) give length 5 and
    // spacing 0.05.
    float minDistance = getObjectBoundingBox().getExtents().length() * 0.01f;

    final Condition configFilter = new com.google.firebase.c_2(21);
    // For every zone child passing the filter and every SimpleObj child, zone names come from an
    // exclusive point with names, and from the child otherwise. Each name is resolved to a config,
    // and configs that cannot be placed are skipped.
    for (final Object candidate : getZoneChildren()) {
      if (!configFilter.matches(candidate)) continue;
      final ConfigPoint configPoint = (ConfigPoint) candidate;
      for (final BasicObj child : (Iterable<BasicObj>) getComposedChildren()) {
        if (!(child instanceof SimpleObj)) continue;
        Iterable zones;

        if (!configPoint.pointData.zoneNames.isEmpty() && configPoint.pointData.exclusive) {
          zones = configPoint.pointData.zoneNames;
        } else {
          zones = ((SimpleObj) child).getZoneIds();
        }

        final Iterator configs =
            new MappingIterator(
                zones.iterator(), zoneName -> findConfig(this, (String) zoneName), null);

        while (configs.hasNext()) {
          final FurnitureConfig config = (FurnitureConfig) configs.next();
          if (!canPlaceConfig(this, config)) continue;

          final IntersectionComponent intersectionComponent =
              (IntersectionComponent) child.getComponent(IntersectionFactory.typeId);

          final NodeList3D sceneNodes = ((ModelScene) intersectionComponent.scene).sceneGraph;

          // Gathers the child's scene nodes matching the config name and folds their boxes into
          // one box that bounds the config's geometry.
          final InnerArray nodes =
              new InnerArray(
                  new FilteredIterable(
                      new androidx.constraintlayout.core.state.a_2(config.name, 13), sceneNodes));

          final OrientedBox nodeBox =
              (OrientedBox)
                  Folds.fold(
                      new MappedIterable(new IndexedOperation(26), nodes),
                      new IndexedOperation(27),
                      new OrientedBox());

          final Vector32 boxSize = nodeBox.getExtents();
          final Vector32 boxCenter = nodeBox.getCenter();

          // Candidate positions are sampled over the zone's box, unless it has no volume.
          final Iterable positions;
          if (boxSize.volume() == 0f) {
            positions = new InnerArray();
          } else {
            // Grid samples are scaled by the box size and center, then passed through the
            // intersection component with the nodes to get candidate positions.
            positions =
                new MappedIterable(
                    new BiCaptureFunction(intersectionComponent, nodes, 11),
                    new MappedIterable(
                        new VectorPairFunction(boxSize, boxCenter, 2), new GridIterable()));
          }

          Vector32 firstPosition = null;

          // The first candidate far enough from every existing point wins; later candidates are
          // not examined.
          for (final Object position : positions) {
            if (isFreeSpot(persistentConfigs, minDistance, (Vector32) position)) {
              firstPosition = (Vector32) position;
              break;
            }
          }

          if (firstPosition != null) {
            final ConfigPoint newConfigPoint = new ConfigPoint(this, config.name);
            newConfigPoint.setPosition(
                firstPosition.x, firstPosition.y, firstPosition.z, true);
            newConfigPoint.hide();
            // Adding the new point to persistentConfigs makes later configs keep their distance
            // from it too.
            persistentConfigs.add(newConfigPoint);
          }
        }
      }
    }
  }

  public final SubComponentObj findAccessoryById(final long id) {
    return (SubComponentObj) first(new androidx.media3.common.x_2(id, 2));
  }

  /**
   * The selection spans the root's whole tree, and attachAccessory treats each element as a
   * ConfigPoint when checking for clashes.
   */
  public final Selection<ConfigPoint> getFilteredRootChildren() {
    return getRootParent().filter(new androidx.media3.common.f_2(8));
  }

  /**
   * Removes the sub-component node with the given label whose parent has the given id.
   *
   * @param targetId : id of the accessory's parent object, or -1 for any parent.
   * @param label : Node label.
   * @return the removed node on success or null if the node has not been found.
   */
  public final SubComponentObj removeAccessory(final long targetId, final String label) {
    // Only the first matching node is taken, and it is detached from its parent's slot; the object
    // itself is returned without being removed from the scene.
    final Iterator it =
        new FilteringIterator(new com.google.firebase.c_2(19), node);
    AccessoryNodeList needle = null;
    while (it.hasNext()) {
      final AccessoryNodeList candidate = (AccessoryNodeList) it.next();
      if (matchesAccessory(targetId, label, candidate)) {
        needle = candidate;
        break;
      }
    }

    if (needle == null) return null;

    final AccessorizedObj needleModel = needle.model;
    final AccessoryNodeList parentNode =
        needleModel.getParent().node;
    final InnerArray slots = parentNode.slots;
    // A node not held in a slot is still returned, with no slot cleared.
    if (slots.indexOf(needle) >= 0)
      parentNode.clearSlot(slots.indexOf(needle));

    return (SubComponentObj) needleModel;
  }

  public final void reselect(final SelectionGroup group, final String... names) {
    // The whole tree is deselected first, so only this object's direct shadable children end up in
    // the group.
    getRootParent().deselect(group);
    getComposedChildren()
        .forEach(
            obj -> {
              if (obj instanceof Shadable)
                if (this.context.selectByName) obj.select(group, names);
                else obj.select(group);
            });
  }

  public final ConfigPoint findZoneFor(final SubComponentObj node) {
    // The match is by identity on configuration, and only direct children are checked.
    for (final BasicObj child : (Iterable<BasicObj>) getComposedChildren())
      if (child instanceof ConfigPoint && ((ConfigPoint) child).configuration == node)
        return (ConfigPoint) child;
    return null;
  }

  public void setModel(PanelObj model) {
    this.model = model;
  }

  public final OrientedBox getObjectBoxOfChildren() {
    // Only direct shadable children count; with none the box stays empty, which callers detect
    // with isValid.
    OrientedBox objectBox = new OrientedBox();
    for (BasicObj obj : (Iterable<BasicObj>) getComposedChildren())
      if (obj instanceof Shadable) objectBox.union(obj.getObjectBoundingBox());

    return objectBox;
  }

  public final void selectAccessoryModels(final SelectionGroup group) {
    // Visits every node on this node's path and skips those whose object has no model.
    for (final Object accessory : NodePath.of(node)) {
      final SimpleObj model =
          ((AccessoryNodeList) accessory).model.model;
      if (model != null) model.select(group);
    }
  }

  public final void updateAttributeOnChildren(
      final boolean recursive,
      final String name,
      final MaterialAttributes materialAttributes,
      final Boolean visible) {
    // Same dispatch as createAttributeOnChildren, updating existing attributes with a visibility
    // flag.
    getComposedChildren()
        .forEach(
            obj -> {
              if (obj instanceof Shadable)
                ((Shadable) obj).updateAttribute(name, materialAttributes, visible);
              else if (recursive && obj instanceof AccessorizedObj)
                ((AccessorizedObj) obj)
                    .updateAttributeOnChildren(true, name, materialAttributes, visible);
            });
  }

  /**
   * Utility method for accessories.
   *
   * @return : Map of the world bounding boxes of the selected nodes' models, keyed by the object
   *     owning each node.
   */
  public final HashMap getChildWorldBoxes() {
    final HashMap<AccessorizedObj, OrientedBox> h = new HashMap<>();
    // Only nodes passing the filter are added, keyed by the object owning each node.
    final Condition filter = new com.google.firebase.c_2(22);
    for (final Object accessoryNode : node) {
      if (!filter.matches(accessoryNode)) continue;
      final AccessorizedObj nodeModel = ((AccessoryNodeList) accessoryNode).model;
      h.put(nodeModel, nodeModel.model.getWorldBoundingBox());
    }
    return h;
  }

  /**
   * Adds this object and its children to the given list, descending into sub-components that are
   * not isolated; isolated sub-components are left out.
   *
   * @param main : list receiving the collected objects
   */
  public final void collectDescendants(final InnerArray main) {
    // This object goes first, then children in order. Other children are added without descending
    // into them, and fixed sub-components are left out together with their whole subtree.
    main.add(this);
    for (final BasicObj obj : (Iterable<BasicObj>) getComposedChildren()) {
      if (obj instanceof SubComponentObj) {
        final SubComponentObj subComponent = (SubComponentObj) obj;
        if (!subComponent.fixed) subComponent.collectDescendants(main);
      } else main.add(obj);
    }
  }

  public final AccessorizedObj findSelfOrChildById(final long id) {
    // -1 means this object; any other id is looked up among the nodes reachable from this node.
    return id == -1L
        ? this
        : ((AccessoryNodeList) Iterables.find(new androidx.media3.common.x_2(id, 3), this.node))
            .model;
  }

  public final InnerArray<ConfigPoint> getZoneChildren() {
    // A fresh list of direct ConfigPoint children is built on every call; deeper points are not
    // included.
    final InnerArray<ConfigPoint> points = new InnerArray<>();
    for (BasicObj obj : (Iterable<BasicObj>) getComposedChildren())
      if (obj instanceof ConfigPoint) points.add((ConfigPoint) obj);

    return points;
  }
}
