/*
 * Packs many small callbacks into one class, with kind choosing which mapping, pairwise combine or
 * predicate an instance performs, each handing off to a static helper elsewhere. apply(Object)
 * maps objects to bounding boxes, anchor targets, adapted shapes, material ids or scene geometry.
 * combine unions oriented boxes, sums vectors, folds floats through DimensionsFactory, or grows a
 * world hull from a mesh node. test covers selectability, controllability, dimension, text,
 * material and intersection checks. A kind with no case of its own falls to each method's default
 * branch.
 */
package app.map.selection;

import adapters.Adapters;

import anchors.Anchor2;

import app.util.InnerArray;

import app.assets.AnchorPoiLoader;
import app.assets.ResourceFactory;

import doors.DoorBuilderParams;

import collision2.OrientedBox;
import collision2.WorldHull;

import context.AssetContext;

import app.intersection.BoundingVolume;
import app.intersection.IntersectionComponent;

import java.util.Iterator;

import resource.LoadedAsset;

import app.editor.dimensions.DimensionsFactory;

import math.Matrix42;

import app.scene6.MeshPartBounds;
import app.scene6.PartSequence;

import app.model.AttributeEntry;
import scene.SceneNode;

import app.scene4.AccessorizedObj;

import app.observable.ComponentContext;
import app.observable.ComponentInstance;
import app.observable.Observable2;

import app.picking.PickingFacade;

import app.visualization.objects.InfoPoint;

import renderer.ModelInstance2;

import app.scene2.SceneController;
import app.scene2.SceneObjects;

import shapes.AdapterState;

import functional.ComponentProvider;
import query.ExecutorsProvider;
import functional.Predicate2;

import ui.widgets.TextLayout;

import ui.UiNode;

import vector.Vector32;

public final class ValueFunctions implements Predicate2, ComponentProvider, ExecutorsProvider,
    Observable2, ResourceFactory {

  // selects which of the functions below this instance performs
  public final int kind;

  public ValueFunctions(int kind) {
    this.kind = kind;
  }

  /**
   * Ignores kind and casts both arguments to the types AnchorPoiLoader expects, so other argument
   * types fail with ClassCastException.
   */
  @Override
  public final LoadedAsset apply(Object params, AssetContext context) {
    return AnchorPoiLoader.applyContext((DoorBuilderParams) params, (android.support.v4.media.session.g) context);
  }

  /**
   * Kinds 1 and 4 both map an object to its world bounding box, and any kind not listed here, such
   * as 0, treats the value as a SceneNode for getSceneGeometry.
   */
  @Override
  public final Object apply(Object value) {
    switch (this.kind) {
      case 1:
        AccessorizedObj boxedObject = (AccessorizedObj) value;
        return boxedObject.getWorldBoundingBox();
      case 4:
        AccessorizedObj worldObject = (AccessorizedObj) value;
        return worldObject.getWorldBoundingBox();
      case 8:
        Anchor2 anchor = (Anchor2) value;
        return anchor.target;
      case 14:
        AdapterState state = (AdapterState) value;
        return Adapters.adapt(state);
      case 19:
        SceneNode modelNode = (SceneNode) value;
        return ModelInstance2.getMaterialId(modelNode);
      default:
        SceneNode node = (SceneNode) value;
        return IntersectionComponent.getSceneGeometry(node);
    }
  }

  @Override
  public final ComponentInstance subscribe(ComponentContext context) {
    return PickingFacade.toPicking(context);
  }

  /**
   * The box kinds (2, 5 and the default) call union on the first box with the second and return
   * the first, and kind 10 does the same with add on vectors, so the first argument serves as the
   * running result of a fold.
   */
  @Override
  public final Object combine(Object first, Object second) {
    switch (this.kind) {
      case 2:
        OrientedBox box = (OrientedBox) first;
        OrientedBox added = (OrientedBox) second;
        box.union(added);
        return box;
      case 5:
        OrientedBox mergedBox = (OrientedBox) first;
        OrientedBox mergedInput = (OrientedBox) second;
        mergedBox.union(mergedInput);
        return mergedBox;
      case 10:
        Vector32 sum = (Vector32) first;
        Vector32 addend = (Vector32) second;
        sum.add(addend);
        return sum;
      case 11:
        // Kinds 11, 12 and 13 pass the two floats to DimensionsFactory's add, accumulate and
        // combine in that order.
        Float leftMin = (Float) first;
        Float rightMin = (Float) second;
        return DimensionsFactory.add(leftMin, rightMin);
      case 12:
        Float leftMax = (Float) first;
        Float rightMax = (Float) second;
        return DimensionsFactory.accumulate(leftMax, rightMax);
      case 13:
        Float leftSum = (Float) first;
        Float rightSum = (Float) second;
        return DimensionsFactory.combine(leftSum, rightSum);
      // Kind 24 folds mesh nodes into a world hull: the node's mesh bounds are wrapped in a
      // PartSequence whose points are transformed by the node's matrix and then appended to the
      // hull's point array.
      case 24:
        WorldHull hull = (WorldHull) first;
        SceneNode meshNode = (SceneNode) second;

        MeshPartBounds bounds = (MeshPartBounds) meshNode.getMeshBounds();
        PartSequence parts = new PartSequence(bounds, 1);

        // move the part's points into world space before adding them to the hull
        Matrix42 transform = meshNode.getTransform();
        // Each point is multiplied in place, so the same sequence, now transformed, is what gets
        // appended below.
        Iterator<?> iterator = parts.iterator();
        while (iterator.hasNext()) {
          Vector32 point = (Vector32) iterator.next();
          point.mul(transform);
        }

        hull.hullPoints.addIterable(parts);
        InnerArray points = hull.hullPoints;
        // With 3 points or fewer collected so far, nothing is built and the hull comes back
        // unchanged; once a later node brings the count to 4 or more, buildHull runs over all
        // accumulated points.
        if (points.size >= 4) {
          hull.buildHull(points);
        }

        return hull;
      default:
        OrientedBox target = (OrientedBox) first;
        OrientedBox source = (OrientedBox) second;
        target.union(source);
        return target;
    }
  }

  /**
   * Kind 0 keeps points whose state is not POI_FOCUS, and any unlisted kind treats the value as a
   * BoundingVolume checked by isValid.
   */
  @Override
  public final boolean test(Object value) {
    switch (this.kind) {
      case 0:
        InfoPoint point = (InfoPoint) value;
        return MapController.isNotFocused(point);
      case 3:
        AccessorizedObj selectable = (AccessorizedObj) value;
        return SceneObjects.isSelectable(selectable);
      case 6:
        AccessorizedObj controllable = (AccessorizedObj) value;
        return SceneController.isControllable(controllable);
      case 9:
        SceneNode finiteNode = (SceneNode) value;
        return DimensionsFactory.isDimensionsNode(finiteNode);
      case 15:
        UiNode uiNode = (UiNode) value;
        return TextLayout.isTextNode(uiNode);
      case 16:
        SceneNode modelNode = (SceneNode) value;
        return ModelInstance2.hasMaterialInfoOf(modelNode);
      case 17:
        AttributeEntry entity = (AttributeEntry) value;
        return ModelInstance2.isTextureTypeOf(entity);
      case 18:
        SceneNode visibleNode = (SceneNode) value;
        return ModelInstance2.hasMaterialLinkOf(visibleNode);
      case 20:
        SceneNode loadedNode = (SceneNode) value;
        return ModelInstance2.hasMaterialDataOf(loadedNode);
      case 21:
        SceneNode intersectNode = (SceneNode) value;
        return IntersectionComponent.hasSceneGeometry(intersectNode);
      case 22:
        SceneNode intersectableNode = (SceneNode) value;
        return IntersectionComponent.isNotShadow(intersectableNode);
      case 23:
        SceneNode enabledNode = (SceneNode) value;
        return IntersectionComponent.hasGeometryLayer(enabledNode);
      case 25:
        SceneNode shownNode = (SceneNode) value;
        return IntersectionComponent.hasGeometry(shownNode);
      default:
        BoundingVolume volume = (BoundingVolume) value;
        return IntersectionComponent.isValid(volume);
    }
  }
}
