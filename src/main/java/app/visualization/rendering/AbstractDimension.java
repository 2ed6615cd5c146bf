/*
 * Maintains an oriented box around a root object's subtree and renders a measurement for it. The
 * measurement has three parts: an outline built by a TextDecor spec picked from the current
 * DisplayMode, a translucent footprint rectangle on displayObj, and, when the root's measurement
 * snapshot allows it, a screen-space overlay button that switches modes. Subclasses implement
 * refresh() to refill the box and redraw, as ModularDimension does through placeDimension and
 * drawDimensionLabel. onUpdate and toggleMode only set dirty; update() consumes that flag once per
 * call, places the overlay and redraws when the spec asks. computeCombinedExtent snaps per-node
 * boxes toward world axes, pulls their faces onto parent boxes along X, Y and Z, and folds them
 * into one box. clear() reverses the constructor's listener registration and texture loads.
 */
package app.visualization.rendering;

import com.talrerel.osmose.visualization.gdxengine.basics3d.model.BasicObj;
import com.talrerel.osmose.visualization.gdxengine.basics3d.model.Pickable;
import com.talrerel.osmose.visualization.gdxengine.basics3d.model.SimpleObj;
import com.talrerel.toolbox.editiontools.component_manager.ComponentHolder;
import com.talrerel.toolbox.editiontools.component_manager.ComponentRegistry;

import app.render2.CameraAdapter;

import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;

import app.scene4.AccessorizedObj;

import app.cache.CompositeHandler;

import app.anchor.TransformComponent;
import app.anchor.TransformComponentFactory;
import app.assets2.AssetCache;
import app.assets5.AssetPath;
import app.assets5.NamedTask;
import app.editor.components.EditionRenderComponent;
import app.editor.components.RenderableComponent;
import app.events.SelectionObserver;
import entities.EntityFactory2;
import app.render4.DisplayMode;
import app.render4.TextStyle;
import app.scene3.EditorSession;
import app.scene4.DispatchListener;
import app.scene4.SubComponentObj;
import app.scene7.AnimatedComponent;
import app.text.Strings2;
import app.tool.component.AbstractComponentTool;
import app.tree.AccessoryNodeList;
import app.tree.NodeCollection;
import app.tree.NodePath;
import app.util.DataRecord;
import app.util.InnerArray;
import collision2.OrientedBox;
import colors.Color4;
import colors.Colors;
import decor.TextDecor;
import vector.Vector32;
import components.SizedColorComponent;
import geometry.RectBounds;
import math.Matrix42;
import query.BodyPredicate;
import query.FilterIterable;
import query.Folds;
import query.FurnitureQuery;
import functional.ComponentProvider;
import functional.Predicate2;
import query.Selection;
import renderer.ModelInstance2;
import renderer.SceneRenderer;
import ar.bravotix.ArCameraController;
import scene.PickableObj;
import scene.animation.ShadeColors;
import textures.Atlas;
import app.editor.dimensions.DimensionsFactory;
import app.editor.dimensions.MeasurementState;
import ui.widgets.Button2D;
import cameras.Renderable2;

public abstract class AbstractDimension extends AnimatedComponent implements SelectionObserver {
  /**
   * Camera frame given at construction; refresh implementations such as ModularDimension's redraw
   * against it.
   */
  public final Renderable2 frame;
  /**
   * Top-level parent of the object passed to the constructor, not that object itself; the tool
   * snapshot, the box translation and the listener removal in clear() all go through it.
   */
  public final AccessorizedObj rootNode;
  /**
   * Carries the translucent footprint rectangle; drawDimensionLabel strips and possibly re-adds
   * its components on every redraw.
   */
  public final SimpleObj displayObj = new SimpleObj(null);
  public final TextStyle settings;
  /**
   * The measured box; placeDimension resets and refills this instance, and update, createDisplay,
   * drawDimensionLabel and getBounds all read it.
   */
  public final OrientedBox box = new OrientedBox();

  public static boolean enabled = false;

  /**
   * Null when the constructor's snapshot check fails; update and clear test for that, while
   * toggleMode expects the overlay to exist.
   */
  public final PickableObj overlay;
  public static final AssetPath flipHorsToutTexture = ArCameraController.createModelKey("flip_2_horsTout.png");
  public static final AssetPath flipNormalTexture = ArCameraController.createModelKey("flip_2_normal.png");
  /**
   * Selects colorSpec for DIMENSION and outlineSpec for any other mode in update, createDisplay
   * and drawDimensionLabel.
   */
  public DisplayMode mode = DisplayMode.DIMENSION;
  /**
   * Set by onUpdate and toggleMode; update refreshes once and clears it, so several changes before
   * the next update cost a single refresh.
   */
  public boolean dirty = false;

  public AbstractDimension(final TextStyle settings, final AccessorizedObj root, final Renderable2 frame) {
    super(settings);

    this.settings = settings;
    this.frame = frame;
    this.rootNode = root.getRootParent();

    // refresh and update run before overlay is assigned, so this first update reads overlay as
    // null and skips button placement; subclass field initializers have not run yet either.
    refresh();
    update(frame);

    // Cast without a null check, so the root's model must carry a dimensions tool component.
    final MeasurementState snapshot =
        ((AbstractComponentTool) rootNode.model.getComponent(DimensionsFactory.TYPE_ID)).snapshot;
    Vector32 min = snapshot.origin;
    Vector32 max = new Vector32(Strings2.cloneFrom(snapshot.extent, snapshot.extent));
    // The overlay is offered only if every origin coordinate is nonzero, origin differs from the
    // copied extent, and neither has an infinite coordinate; origin (1, 2, 3) with extent (4, 5,
    // 6) qualifies, origin (0, 2, 3) does not.
    boolean mayFlip =
        (min.x != 0 && min.y != 0 && min.z != 0)
            && !min.equals(max)
            && !AbstractComponentTool.hasInfiniteCoordinate(min)
            && !AbstractComponentTool.hasInfiniteCoordinate(max);
    if (mayFlip) {
      // Both atlases are loaded here and unloaded in clear() under the same overlay != null test,
      // so loads and unloads stay paired.
      final AssetCache layout = EditorSession.getLayout();
      final Atlas horsTout = (Atlas) layout.loadAsset(flipHorsToutTexture);
      final Atlas normal = (Atlas) layout.loadAsset(flipNormalTexture);
      this.overlay = new PickableObj(horsTout, normal);
      // Clicking the overlay switches between the dimension and overall display modes
      overlay.addListener(new DispatchListener(this, 3));
    } else {
      overlay = null;
    }

    ((TransformComponent) root.getComponent(TransformComponentFactory.typeId)).addListener(this);
  }

  /**
   * Adapts each node of the root's collection through HandlerAdapter, filters with BodyPredicate
   * and collects the results; they must be DataRecords holding an OrientedBox in second, as
   * computeCombinedExtent and snapAxes cast them.
   */
  public Vector32 computeExtent() {
    FilterIterable extents =
        new FilterIterable(
            new HandlerAdapter(this),
            new NodeCollection(rootNode.node));
    BodyPredicate boxes = new BodyPredicate(new androidx.media3.common.f_2(27), extents);
    return computeCombinedExtent(new InnerArray(boxes));
  }

  /**
   * Mutates the boxes held by the given entries in place, starting with the axis snapping, before
   * anything else reads them.
   */
  public final Vector32 computeCombinedExtent(InnerArray closest) {
    final Iterator iter = closest.iterator();
    while (iter.hasNext()) {
      DataRecord node = ((DataRecord) iter.next());
      // Snapping first means the face adjustments below measure offsets between already
      // straightened boxes.
      snapAxes(node);
    }

    final FilterIterable modelBoxes =
        new FilterIterable((ComponentProvider) new MappedPredicate(closest), closest);
    // Materialized once, so the X, Y and Z passes below walk the same entries in that order.
    final InnerArray initialBoxes = new InnerArray(modelBoxes);
    final Comparator comparator = new androidx.media3.datasource.cache.c_2(10);

    for (Vector32 axis : new Vector32[] {Vector32.UNIT_X, Vector32.UNIT_Y, Vector32.UNIT_Z}) {
      final Predicate2 hasParent = new SwitchFunctions(12);
      // adjustFace casts entry.second to a record of (own box, parent box) and reads the parent
      // box's corners, so entries reaching it need a non-null parent box, the shape withParentBox
      // builds and hasParentBox checks.
      for (final Object entry : initialBoxes) {
        if (hasParent.test(entry)) {
          adjustFace(axis, comparator, (DataRecord) entry);
        }
      }
    }
    final FilterIterable withChildren =
        new FilterIterable((ComponentProvider) new SwitchFunctions(13), closest);

    // The fold starts from a new empty OrientedBox; only the extents of the result are returned,
    // not its pose.
    final OrientedBox orientedBoxes =
        (OrientedBox) Folds.fold(withChildren, new SwitchFunctions(14), new OrientedBox());
    return orientedBoxes.getExtents();
  }

  @Override
  public final void update(final Renderable2 frame) {
    // The superclass update runs first; a pending refresh then rebuilds the box before the overlay
    // is positioned from it.
    super.update(frame);
    if (this.dirty) {
      refresh();
      this.dirty = false;
    }
    // No button placement happens while a screenshot is being rendered.
    if (overlay != null && !com.bumptech.glide.AppHelpers.renderingScreenshot) {
      float innerHeight = com.bumptech.glide.AppHelpers.gameApp.d.c();
      // Projects the box center and its max corner to the screen; the button goes 20 percent
      // further out along the center-to-max direction.
      final Vector32 min = box.getCenter();
      final CameraAdapter camera = (CameraAdapter) frame;
      final Vector32 leftTop = camera.projectToScreen(min);
      final float x = leftTop.x;
      final float y = leftTop.y;
      final Vector32 bbMax = box.getMax();
      final Vector32 rightTopScreen = camera.projectToScreen(bbMax);
      final float rx = rightTopScreen.x;
      final float ry = rightTopScreen.y;

      final int margin = ArCameraController.frameCounter;
      final RectBounds projection = ShadeColors.defaultColor;
      final float width = projection.right, height = projection.top;
      final RenderableComponent button = overlay.getComponent(EditionRenderComponent.typeId);
      // Example: center at x 100 and max corner at x 200 give 200 + 0.2 * 100 = 220, kept within 0
      // and width - margin; y is pushed the same way, then turned into height - (innerHeight - y)
      // before the same clamp, which is the pushed y itself when innerHeight equals height.
      button.setPosition(
          Math.max(Math.min(rx + (rx - x) * .2f, width - margin), 0),
          Math.max(Math.min(height - (innerHeight - (ry + (ry - y) * .2f)), height - margin), 0));
    }
    final TextDecor spec = this.mode == DisplayMode.DIMENSION ? settings.colorSpec : settings.outlineSpec;
    // The label is rebuilt only when the chosen spec's shouldRedraw answers true for this box and
    // frame.
    if (spec.shouldRedraw(box, frame)) drawDimensionLabel(frame);
  }

  @Override
  public void onUpdate(Object o) {
    // Only marks the dimension dirty; the rebuild waits for the next update call.
    final Matrix42 matrix = (Matrix42) o;
    dirty = true;
  }

  /**
   * Implementations refill box and redraw; it is called from the constructor, from update when
   * dirty, and from the base selection callbacks below.
   */
  public abstract void refresh();

  @Override
  public void setMaterial(final SubComponentObj subcomp) {
    // Any material change refreshes here; ModularDimension narrows this to changes under its own
    // root.
    refresh();
  }

  @Override
  public void setProperties(Map newSelectedData) {
    refresh();
  }

  /** The measured room stays the same; a new target in it only redraws the dimension. */
  @Override
  public void setRoom(final AccessorizedObj room) {
    refresh();
  }

  @Override
  public final OrientedBox getBounds() {
    return box;
  }

  @Override
  public final AccessorizedObj getRoom() {
    return rootNode;
  }

  @Override
  public final InnerArray createDisplay(final Renderable2 f) {
    final TextDecor spec = this.mode == DisplayMode.DIMENSION ? settings.colorSpec : settings.outlineSpec;
    // Uses the same mode-based spec choice as update and drawDimensionLabel.
    return spec.buildDisplay(box, f);
  }

  /**
   * Resets box to a zero-size box, applies the orientation m, moves it to rootNode's position,
   * then folds the filtered and mapped selection into it starting from that box; ModularDimension
   * passes m with translation zeroed because the position comes from rootNode here.
   */
  public final void placeDimension(final Selection boxes, final Matrix42 m) {
    final Vector32 zeroMin = new Vector32(0, 0, 0);
    final Vector32 zeroMax = new Vector32(0, 0, 0);
    box.setAxisAligned(zeroMin, zeroMax);
    box.setTransform(m);
    box.setTranslation(rootNode.getPosition());
    boxes
        .filter(new androidx.media3.common.f_2(28))
        .map(new androidx.media3.common.f_2(29))
        .reduce(new SwitchFunctions(0), box);
  }

  public final void drawDimensionLabel(final Renderable2 f) {
    final int rendererId = SceneRenderer.rendererComponentId;
    // The old renderer component is removed first so the one read back below is the newly added
    // one.
    ComponentRegistry.removeComponent(this, rendererId);

    final TextDecor spec = this.mode == DisplayMode.DIMENSION ? settings.colorSpec : settings.outlineSpec;
    final InnerArray arrow = spec.buildElements(box, f);
    final NamedTask arrows = new NamedTask(arrow, "FurnitureDimensionDisplay");
    ComponentRegistry.addComponents(this, new EntityFactory2(arrows, 1));

    ((ModelInstance2) getComponent(rendererId))
        .shaderDescription.lineWidth = settings.scale;

    final SimpleObj displayObj = this.displayObj;
    // The footprint is removed on each redraw and only re-added when the spec is enabled.
    ComponentRegistry.removeAllComponents(displayObj);
    if (spec.isEnabled()) {
      final Vector32 extents = box.getExtents();
      final OrientedBox box = this.box;
      final Matrix42 matrix42 = box.getMatrix();
      final Vector32 center = box.getCenter();
      final Vector32 min = box.getMin();
      // Places the rectangle at the box's center in x and z and at its minimum y, on the bottom
      // face, sized extents.x by extents.z.
      matrix42.setTranslation(center.x, min.y, center.z);

      final float width = extents.x, length = extents.z;
      final Color4 color = Colors.ANNOTATION.copy();
      color.setAlpha(.2f);
      final SizedColorComponent label = new SizedColorComponent(width, length, matrix42, color);
      ComponentRegistry.addComponents(displayObj, label);
    }
  }

  @Override
  public final void clear() {
    // Undoes the constructor's setup: scene objects, the transform listener and, when an overlay
    // exists, its two textures.
    super.clear();
    displayObj.remove();
    if (overlay != null) overlay.remove();
    final TransformComponent transform =
        this.rootNode.getComponent(TransformComponentFactory.typeId);
    if (transform != null) transform.listeners.remove(this);
    if (overlay != null) {
      final AssetCache layout = EditorSession.getLayout();
      layout.unloadAsset(flipHorsToutTexture);
      layout.unloadAsset(flipNormalTexture);
    }
  }

  /**
   * Advances the mode, shows selectedTexture on the button in OVERALL mode and the plain texture
   * otherwise, and leaves the rebuild to update through dirty.
   */
  private void toggleMode(final Void v) {
    final DisplayMode next = this.mode = this.mode.next();
    final PickableObj overlay = this.overlay;
    final Button2D button = overlay.getComponent(EditionRenderComponent.typeId);
    button.content = next == DisplayMode.OVERALL ? overlay.selectedTexture : overlay.texture;
    this.dirty = true;
  }

  /**
   * Runs the path through six filter and predicate stages, then folds the survivors into a copy of
   * box expanded by (1, 1, 1) and returns (path, merged box).
   */
  private DataRecord boxEntryFor(final NodePath path) {
    final FilterIterable step1 = new FilterIterable((ComponentProvider) new SwitchFunctions(1), path);
    final BodyPredicate step2 = new BodyPredicate(new SwitchFunctions(2), step1);
    final FilterIterable step3 = new FilterIterable((ComponentProvider) new SwitchFunctions(3), step2);
    final BodyPredicate step4 = new BodyPredicate(new SwitchFunctions(4), step3);
    final FilterIterable step5 = new FilterIterable((ComponentProvider) new SwitchFunctions(5), step4);
    final BodyPredicate step6 = new BodyPredicate(new SwitchFunctions(6), step5);
    final OrientedBox start = box.copy();
    start.expand(new Vector32(1.0F, 1.0F, 1.0F));
    final OrientedBox merged = (OrientedBox) Folds.fold(step6, new SwitchFunctions(7), start);
    return new DataRecord(path, merged);
  }

  private static boolean hasValidBox(final DataRecord entry) {
    return ((OrientedBox) entry.second).isValid();
  }

  /**
   * Compares paths by identity, so an equal but distinct NodePath instance does not match.
   */
  private static boolean belongsTo(final NodePath path, final DataRecord entry) {
    return entry.first == path;
  }

  /**
   * Returns (path, (own box, parentBox)), parentBox being the box of the nearest ancestor with an
   * entry, or null if none has one; for a/b/c with entries for a and c but not b, the walk skips b
   * and takes a's box.
   */
  private static DataRecord withParentBox(final Selection entries, final DataRecord entry) {
    NodePath parent;
    // Walks up to the closest ancestor that has its own entry
    for (parent = ((NodePath) entry.first).parent;
        parent != null && !entries.map(new SwitchFunctions(15)).contains(parent);
        parent = parent.parent) {}
    final OrientedBox parentBox =
        parent != null ? (OrientedBox) ((DataRecord) entries.first(new CompositeHandler(parent, 6))).second : null;
    // The own box object is put into the new record as is, so changes made through the record, as
    // in adjustFace, act on that same box.
    return new DataRecord((NodePath) entry.first, new DataRecord((OrientedBox) entry.second, parentBox));
  }

  /**
   * Each call* method forwards to the private helper of the same base name with the same arguments
   * and result; the instance ones take the dimension as their first argument.
   */
  public static Float callClosestOffset(
      final InnerArray corners, final Vector32 axis, final Comparator comparator, final Vector32 corner) {
    return closestOffset(corners, axis, comparator, corner);
  }

  public static Float callOffsetAlong(final Vector32 from, final Vector32 axis, final Vector32 to) {
    return offsetAlong(from, axis, to);
  }

  public static NodePath callPathOf(final DataRecord entry) {
    return pathOf(entry);
  }

  /**
   * Orders by squared value, so sign is ignored: -3 against 2 compares 9 with 4 and ranks -3
   * higher.
   */
  private static int compareSquared(final Float first, final Float second) {
    return Float.compare(first * first, second * second);
  }

  public static boolean callIsPresent(final SimpleObj obj) {
    return isPresent(obj);
  }

  private static boolean hasParentBox(final DataRecord entry) {
    // Expects the nested record shape from withParentBox; true when an ancestor box was found.
    return ((DataRecord) entry.second).second != null;
  }

  public static boolean callBelongsTo(final NodePath path, final DataRecord entry) {
    return belongsTo(path, entry);
  }

  /**
   * Signed distance from from to to along axis: from (1, 0, 0), to (4, 2, 0) and axis (1, 0, 0)
   * give 3.
   */
  private static Float offsetAlong(final Vector32 from, final Vector32 axis, final Vector32 to) {
    final Vector32 delta = Strings2.cloneFrom(to, to);
    delta.sub(from.x, from.y, from.z);
    return delta.dot(axis);
  }

  public static OrientedBox callBoxOf(final DataRecord entry) {
    return boxOf(entry);
  }

  private static Float closestOffset(
      final InnerArray corners, final Vector32 axis, final Comparator comparator, final Vector32 corner) {
    final BinaryOpFunction projection = new BinaryOpFunction(corner, axis, 1);
    return (Float) Folds.best(new FilterIterable(projection, corners), comparator);
  }

  // Moves the face of a box onto its parent's face along the axis when they are close
  private static void adjustFace(final Vector32 axis, final Comparator comparator, final DataRecord entry) {
    final OrientedBox own = (OrientedBox) ((DataRecord) entry.second).first;
    final Vector32[] ownCorners = own.getCorners();
    final InnerArray ownList = new InnerArray(8);
    ownList.addAll(ownCorners);
    final Vector32[] parentCorners = ((OrientedBox) ((DataRecord) entry.second).second).getCorners();
    final InnerArray parentList = new InnerArray(8);
    parentList.addAll(parentCorners);
    final SortedComparatorFunction distances = new SortedComparatorFunction(parentList, axis, comparator, 1);
    // Folds.best picks one offset from the values produced for the eight own corners, ranked by
    // comparator.
    final Float offset = (Float) Folds.best(new FilterIterable(distances, ownList), comparator);
    // Offsets within 0.01 count as already aligned and those whose square reaches 10000, magnitude
    // 100 or more, are left alone; an offset of 0.5 passes axis scaled by 0.5 to setTranslation,
    // while 0.005 or 150 change nothing.
    if (Math.abs(offset.floatValue()) > 0.01F) {
      if (offset * offset < 10000.0F) {
        final Vector32 shift = Strings2.cloneFrom(axis, axis);
        shift.scale(offset);
        own.setTranslation(shift);
      }
    }
  }

  public static void callSnapAxes(final AbstractDimension dimension, final DataRecord entry) {
    dimension.snapAxes(entry);
  }

  private static boolean hasModel(final AccessoryNodeList node) {
    return node.model.model != null;
  }

  private static OrientedBox worldBoxOf(final AccessoryNodeList node) {
    return node.model.model.getWorldBoundingBox();
  }

  private static SimpleObj modelOf(final AccessoryNodeList node) {
    return node.model.model;
  }

  public static boolean callHasParentBox(final DataRecord entry) {
    return hasParentBox(entry);
  }

  public static DataRecord callBoxEntryFor(final AbstractDimension dimension, final NodePath path) {
    return dimension.boxEntryFor(path);
  }

  private static boolean hasSolidWorldBox(final SimpleObj obj) {
    // False for a missing object or one whose world box is degenerate.
    return obj != null && !obj.getWorldBoundingBox().isDegenerate();
  }

  public static void callAdjustFace(final Vector32 axis, final Comparator comparator, final DataRecord entry) {
    adjustFace(axis, comparator, entry);
  }

  /**
   * Returns an empty OrientedBox unless the root has a model with an enabled dimensions tool; then
   * the tool's target box is used, re-posed on the first matching model below the root when the
   * root's own world box is degenerate.
   */
  private static OrientedBox worldBoxOfRoot(final AccessorizedObj root) {
    final ComponentHolder model = root.model;
    if (model == null) {
      return new OrientedBox();
    }
    final AbstractComponentTool tool = (AbstractComponentTool) model.getComponent(DimensionsFactory.TYPE_ID);
    if (tool != null && tool.snapshot.enabled) {
      final OrientedBox toolBox = tool.createTarget();
      if (root.model.getWorldBoundingBox().isDegenerate()) {
        // Places the tool box on the first model found below the root
        final FilterIterable models = new FilterIterable((ComponentProvider) new SwitchFunctions(16), root.node);
        final Pickable pickable = (BasicObj) FurnitureQuery.findFirst(new SwitchFunctions(17), models);
        final OrientedBox result;
        if (pickable != null) {
          // Keeps the tool box's extents but takes its pose from the found model's matrix; with no
          // such model an empty box is returned.
          result = new OrientedBox(toolBox.getExtents());
          result.setTransform(pickable.getMatrix());
        } else {
          result = new OrientedBox();
        }
        return result;
      }
      return toolBox;
    }
    return new OrientedBox();
  }

  public static SimpleObj callNodeModel(final AccessoryNodeList node) {
    return nodeModel(node);
  }

  private static int compareSquaredValues(final Float first, final Float second) {
    // Same ordering as compareSquared.
    return Float.compare(first * first, second * second);
  }

  public static AbstractComponentTool callToolOf(final SimpleObj obj) {
    return toolOf(obj);
  }

  private static Float offsetAlongAxis(final Vector32 from, final Vector32 axis, final Vector32 to) {
    // Same computation as offsetAlong.
    final Vector32 delta = Strings2.cloneFrom(to, to);
    delta.sub(from.x, from.y, from.z);
    return delta.dot(axis);
  }

  public static OrientedBox callWorldBoxOfRoot(final AccessorizedObj root) {
    return worldBoxOfRoot(root);
  }

  private static Float closestAxisOffset(
      final InnerArray corners, final Vector32 axis, final Comparator comparator, final Vector32 corner) {
    // Like closestOffset, but BinaryOpFunction gets 0 instead of 1 as its last argument.
    final BinaryOpFunction projection = new BinaryOpFunction(corner, axis, 0);
    return (Float) Folds.best(new FilterIterable(projection, corners), comparator);
  }

  public static int callCompareSquaredValues(final Float first, final Float second) {
    return compareSquaredValues(first, second);
  }

  public static DataRecord callWithParentBox(final Selection entries, final DataRecord entry) {
    return withParentBox(entries, entry);
  }

  public static Float callOffsetAlongAxis(final Vector32 from, final Vector32 axis, final Vector32 to) {
    return offsetAlongAxis(from, axis, to);
  }

  public static boolean callIsToolValid(final AbstractComponentTool tool) {
    return isToolValid(tool);
  }

  public static boolean callHasSolidWorldBox(final SimpleObj obj) {
    return hasSolidWorldBox(obj);
  }

  public static boolean callHasValidBox(final DataRecord entry) {
    return hasValidBox(entry);
  }

  public static Float callClosestAxisOffset(
      final InnerArray corners, final Vector32 axis, final Comparator comparator, final Vector32 corner) {
    return closestAxisOffset(corners, axis, comparator, corner);
  }

  public static void callToggleMode(final AbstractDimension dimension, final Void v) {
    dimension.toggleMode(v);
  }

  public static SimpleObj callModelOf(final AccessoryNodeList node) {
    return modelOf(node);
  }

  public static int callCompareSquared(final Float first, final Float second) {
    return compareSquared(first, second);
  }

  public static OrientedBox callWorldBoxOf(final AccessoryNodeList node) {
    return worldBoxOf(node);
  }

  public static boolean callHasModel(final AccessoryNodeList node) {
    return hasModel(node);
  }

  // Aligns each box axis that is nearly parallel to a world axis exactly onto it
  private void snapAxes(final DataRecord entry) {
    final OrientedBox target = (OrientedBox) entry.second;
    // Extents and center are captured once before any setPose, so all three snaps keep the
    // original size and center.
    final Vector32 extents = target.getExtents();
    final Vector32 origin = Strings2.cloneFrom(target.center, target.center);
    final Vector32 axisX = target.copyAxisX();
    // An absolute cosine above 0.95 means within about 18 degrees of the world axis in either
    // direction; a dot of -0.97 still snaps the axis to +X.
    if (Math.abs(axisX.dot(Vector32.UNIT_X)) > 0.95) {
      target.setPose(extents, Vector32.UNIT_X, target.copyAxisY(), target.copyAxisZ(), origin);
    }
    // Axes are read again after each possible snap, so later setPose calls carry the earlier
    // snapped axes along.
    final Vector32 axisY = target.copyAxisY();
    if (Math.abs(axisY.dot(Vector32.UNIT_Y)) > 0.95) {
      target.setPose(extents, target.copyAxisX(), Vector32.UNIT_Y, target.copyAxisZ(), origin);
    }
    final Vector32 axisZ = target.copyAxisZ();
    if (Math.abs(axisZ.dot(Vector32.UNIT_Z)) > 0.95) {
      target.setPose(extents, target.copyAxisX(), target.copyAxisY(), Vector32.UNIT_Z, origin);
    }
  }

  private static OrientedBox boxOf(final DataRecord entry) {
    return (OrientedBox) entry.second;
  }

  private static SimpleObj nodeModel(final AccessoryNodeList node) {
    return node.model.model;
  }

  private static NodePath pathOf(final DataRecord entry) {
    return (NodePath) entry.first;
  }

  private static boolean isPresent(final SimpleObj obj) {
    return obj != null;
  }

  private static AbstractComponentTool toolOf(final SimpleObj obj) {
    return (AbstractComponentTool) obj.getComponent(DimensionsFactory.TYPE_ID);
  }

  private static boolean isToolValid(final AbstractComponentTool tool) {
    // Same test worldBoxOfRoot applies before using a tool.
    return tool != null && tool.snapshot.enabled;
  }
}
