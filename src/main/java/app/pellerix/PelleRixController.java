/*
 * Keeps a floor grid and a floating panel in step with the current selection while MOVE, ROTATE
 * and UP behaviors handle drags. The constructor builds the grid and panel hidden, puts the three
 * behaviors in the mode map, registers a frame task on UPDATE, and hooks four SceneObjects
 * listener lists through UpdateDispatcher. Those callbacks lead either to a mode reset or to
 * updatePelleRix. activate and deactivate switch the active flag, the manipulator block and
 * visibility. updatePelleRix sizes and places the grid from the selection bounds and clamps the
 * panel inside the screen viewport.
 */
package app.pellerix;

import geometry.RectBounds;
import viewer.SceneCamera;
import app.editor.components.ComponentKeys;
import app.editor.components.RenderableComponent;
import lifecycle.EngineEvent;
import app.material.Material;
import app.model.ModelComponentKeys;
import app.model.ModelRenderer;
import scene.ScrollToTopButton;
import app.render2.CameraAdapter;
import app.render4.TaskDispatcher;
import renderer.ModelInstance2;
import app.rotation.MoveBehavior;
import app.rotation.RotateBehavior;
import app.rotation.UpBehavior;
import app.scene.camera.SceneCameraProvider;
import app.scene2.LinkMap;
import app.scene2.SceneObjects;
import app.scene4.AccessorizedObj;
import app.scene4.SubComponentObj;
import collision2.OrientedBox;
import com.talrerel.osmose.visualization.gdxengine.interfaces.Model3D;
import math.Matrix42;
import vector.Vector32;
import scene.animation.ShadeColors;
import scene.floor.FloorGrid;
import scene.floor.GradientMaterial;
import scene.selection.SelectionController;
import scene.selection.SelectionSet;

import java.util.EnumMap;

public final class PelleRixController {

  /**
   * Only the constructor fills this map, with MOVE, ROTATE and UP. NONE has no entry, so looking
   * up the current mode while idle returns null. The map is raw, so callers must cast the behavior
   * they get back.
   */
  public final EnumMap modes = new EnumMap<>(Direction.class);
  /** The behaviors, under the name the selection controller disposes them by. */
  public final EnumMap renderers = modes;
  /** The frame task registered on UPDATE; the selection controller removes it when disposed. */
  public final FrameSubscription subscription;
  public final FloorGrid pelleRix;
  public final SceneCameraProvider session;
  public final SelectionController scene;
  public final ScrollToTopButton floorPanel;

  /**
   * Starts at NONE. setMode stores any value, and resetMode puts it back to NONE only while the
   * controller is active.
   */
  public Direction mode = Direction.NONE;
  public boolean active;
  /**
   * When false, activate and deactivate neither show nor hide the grid, and updatePelleRix only
   * repositions the panel.
   */
  public boolean autoHeight = true;

  /**
   * The grid and panel start hidden even though active starts true. The behaviors go into the map
   * before the frame task and listeners are hooked up, and building FrameSubscription registers
   * the task on UPDATE at once.
   */
  public PelleRixController(final SelectionController scene, final SceneCameraProvider session) {
    this.session = session;
    this.scene = scene;
    this.active = true;
    this.floorPanel = new ScrollToTopButton();
    this.floorPanel.hide();
    this.pelleRix = new FloorGrid(Model3D.Orientation.floor, new Vector32(0.0F, 0.0F, 0.0F));
    this.pelleRix.setSelectable(false);
    this.pelleRix.hide();
    final SceneCamera camera = session.sceneCamera;
    final MoveBehavior moveBehavior = new MoveBehavior(scene, camera, this);
    final RotateBehavior rotateBehavior = new RotateBehavior(scene, camera, this);
    final UpBehavior upBehavior = new UpBehavior(scene, camera, this);
    this.modes.put(Direction.MOVE, moveBehavior);
    this.modes.put(Direction.ROTATE, rotateBehavior);
    this.modes.put(Direction.UP, upBehavior);
    this.subscription = new FrameSubscription(new TaskDispatcher(this, 7));
    // Four dispatchers are added to shared static lists, with kinds 0 to 3. UpdateDispatcher turns
    // each kind into one of the static callbacks below.
    SceneObjects.removedListeners.addListener(new UpdateDispatcher(this, 0));
    SceneObjects.pendingListeners.addListener(new UpdateDispatcher(this, 1));
    SceneObjects.changeListeners.addListener(new UpdateDispatcher(this, 2));
    SceneObjects.boundsListeners.addListener(new UpdateDispatcher(this, 3));
  }

  /**
   * These static entry points are what UpdateDispatcher calls. The private handlers ignore their
   * payload and rebuild everything from the current selection.
   */
  public static void onSelectionChanged(final PelleRixController controller, final LinkMap map) {
    controller.refreshOnSelection(map);
  }

  public static void onItemRemoved(final PelleRixController controller, final SubComponentObj object) {
    controller.refreshOnItemRemoved(object);
  }

  public static void onItemChanged(final PelleRixController controller, final SubComponentObj object) {
    controller.refreshOnItemChanged(object);
  }

  public static void onModeChanged(final PelleRixController controller, final AccessorizedObj accessory) {
    controller.resetMode(accessory);
  }

  /**
   * The accessory is ignored. While active the mode drops to NONE; otherwise it is kept.
   */
  private void resetMode(final AccessorizedObj accessory) {
    this.mode = this.active ? Direction.NONE : this.mode;
  }

  private void refreshOnSelection(final LinkMap map) {
    this.updatePelleRix();
  }

  private void refreshOnItemChanged(final SubComponentObj object) {
    this.updatePelleRix();
  }

  private void refreshOnItemRemoved(final SubComponentObj object) {
    this.updatePelleRix();
  }

  /**
   * Hides the panel and unblocks the manipulator. The grid is hidden only under autoHeight, which
   * mirrors activate, since activate only shows it under autoHeight.
   */
  public final void deactivate() {
    this.floorPanel.hide();
    this.active = false;
    this.session.manipulator.setBlocked(false);
    this.mode = this.active ? Direction.NONE : this.mode;
    if (this.autoHeight) {
      this.pelleRix.hide();
    }
  }

  /**
   * The panel shows only when UP passes isModeEnabled for the current selection. Otherwise it is
   * hidden, so a panel left over from an earlier selection goes away.
   */
  public final void activate() {
    this.active = true;
    this.session.manipulator.setBlocked(true);
    if (this.autoHeight) {
      this.pelleRix.show();
    }
    if (this.isModeEnabled(Direction.UP)) {
      this.floorPanel.show();
    } else {
      this.floorPanel.hide();
    }
  }

  /** Whether the behaviors may take the drag (set while the controller is active). */
  public final boolean isActive() {
    return this.active;
  }

  /** The behavior that holds the current drag, or NONE. */
  public final Direction getMode() {
    return this.mode;
  }

  public final void setMode(final Direction mode) {
    this.mode = mode;
  }

  /**
   * The orientation mask is tested bitwise: a mode passes only when all of its configValue bits
   * are set. With a mask of 5 and a configValue of 2, 5 & 2 = 0, so the mode is refused. The
   * floor_and_wall check applies even to an empty selection.
   */
  public final boolean isModeEnabled(final Direction transformationMode) {
    // An empty selection allows every mode (MOVE, ROTATE and UP)
    final int orientations = this.scene.selection.objects.isEmpty()
        ? 7
        : this.scene.selection.orientationMask;
    return (orientations & transformationMode.configValue) == transformationMode.configValue &&
        this.scene.selection.orientation != Model3D.Orientation.floor_and_wall;
  }

  public final void updatePelleRix() {
    // Returns at once when the grid does not follow the selection and the panel is hidden, since
    // there is nothing to place.
    if (!this.autoHeight && !this.floorPanel.getVisibility()) return;
    final OrientedBox dim = this.scene.computeSelectionBounds();
    // With invalid bounds, both the grid and the panel stay where they were.
    if (!dim.isValid()) {
      return;
    }
    if (this.autoHeight) {
      Vector32 pelleRixPosition = new Vector32(0.0F, 0.0F, 0.0F);
      this.scene.applyBoundsTo(pelleRixPosition);
      // This is a separate copy that becomes the grid material's center and is adjusted per
      // orientation below.
      final Vector32 position = new Vector32(pelleRixPosition.x, pelleRixPosition.y, pelleRixPosition.z);
      final SelectionSet selection = this.scene.selection;
      final Model3D.Orientation orientation = selection.orientation;
      // For wall selections the grid goes to the box center, moved back half the Z extent along
      // the box's Z axis. With center z = 2, axis (0, 0, 1) and extent z = 1, that gives z = 1.5.
      if (orientation == Model3D.Orientation.wall) {
        final Vector32 boxCenter = dim.getCenter();
        final Vector32 boxAxisZ = dim.copyAxisZ();
        Vector32 tmp = new Vector32(boxAxisZ);
        tmp.scale(-1.0F);
        boxCenter.add(tmp.scaledBy(dim.getExtents().z / 2.0F));
        position.z = boxCenter.z;
        this.pelleRix.setPosition(boxCenter.x, boxCenter.y, boxCenter.z, false);
      }

      final Vector32 extents = dim.getExtents();
      final float[] values = {extents.x, extents.y, extents.z};

      // The radius is the largest of the three extents times 0.8. For example, extents (2, 5, 1)
      // give a radius of 4.
      float maxRadius = Float.NEGATIVE_INFINITY;
      for (int i = 0; i < 3; ++i) {
        maxRadius = Math.max(maxRadius, values[i]);
      }
      maxRadius *= 0.8F;
      final Model3D.Orientation orientations = selection.orientation;
      final ModelRenderer renderer = (ModelRenderer) this.pelleRix.getComponent(ModelComponentKeys.RENDERER);
      // Without a renderer or a GradientMaterial, the radius, center and transform stay as they
      // were; the wall position set above still applies.
      if (renderer != null) {
        final Material material = renderer.material;
        if (material instanceof GradientMaterial) {
          final GradientMaterial gridMaterial = (GradientMaterial) material;
          gridMaterial.radius = maxRadius;
          final int orientationIndex = orientations.ordinal();
          final ModelInstance2 instance = renderer.instance;
          // Place the grid material and the instance transform for the selection's orientation
          switch (orientationIndex) {
            // Ordinals 0 and 3 flatten the center to y = 0 and reset the instance to an identity
            // transform. Ordinal 1 rotates by the fixed angle about Vector32.AXIS and translates
            // to the grid's own z, which the wall branch may just have set. Any other ordinal only
            // logs, and only the radius changes.
            case 0:
            case 3:
              position.y = 0.0F;
              // center stores the position object itself, not a copy. Because a fresh vector is
              // built on each call, the center stored by an earlier call is left unchanged.
              gridMaterial.center = position;
              gridMaterial.enabled = false;
              instance.model.setTransform(new Matrix42());
              break;
            case 1: {
              gridMaterial.center = position;
              gridMaterial.enabled = false;
              final Matrix42 transform = new Matrix42();
              transform.rotate(Vector32.AXIS, 1.570795F);
              transform.translate(0.0F, 0.0F, this.pelleRix.getPosition().z);
              instance.model.setTransform(transform);
              break;
            }
            default:
              com.bumptech.glide.AppHelpers.log("[FloorGrid] : Error, orientation not recognized");
              break;
          }
        }
      }
    }

    // The panel follows the selection center on screen. The projected point is truncated to whole
    // pixels and clamped so the panel stays inside the viewport. With x = 900, w = 1000 and a
    // panel width of 200, it lands at 800. A negative x becomes 0, and a panel wider than the
    // viewport is pinned at 0.
    if (this.floorPanel.getVisibility()) {
      final SceneCamera camera = this.session.sceneCamera;
      final Vector32 pos = dim.getCenter();
      Vector32 screenCoordinate = ((CameraAdapter) camera).projectToScreen(pos);
      final float x = (int) screenCoordinate.x;
      final float y = (int) screenCoordinate.y;
      final RectBounds screenViewport = ShadeColors.defaultColor;
      final float w = screenViewport.width;
      final float h = screenViewport.height;
      final RenderableComponent floorPanel = (RenderableComponent) this.floorPanel.getComponent(ComponentKeys.RENDERABLE);
      // getBounds().x and getBounds().y serve as the panel's width and height in the clamp below.
      final float panelWidth = floorPanel.getBounds().x;
      final float panelHeight = floorPanel.getBounds().y;
      floorPanel.setPosition(Math.max(Math.min(x, w - panelWidth), 0.0F), Math.max(Math.min(y, h - panelHeight), 0.0F));
    }
  }

  /** A task registered on UPDATE until removed. */
  public static final class FrameSubscription {
    public final Runnable task;

    /**
     * Registration happens in the constructor, so creating the object subscribes the task right
     * away; there is no separate start step.
     */
    public FrameSubscription(final Runnable task) {
      this.task = task;
      EngineEvent.UPDATE.register(task);
    }

    /**
     * Unregisters the stored task, the same Runnable object that was registered.
     */
    public void remove() {
      EngineEvent.UPDATE.unregister(task);
    }
  }
}
