/*
 * Drives a focus mode on scene objects and their sub-component zones. The focus methods set the
 * shared SelectionManager's context, fade any pending POI tweens to zero, move the camera and push
 * the context into the default selection mode; deactivate undoes all of that and clears the
 * context. The picking handler, the interaction panel and the PoiVisibilityManager all share one
 * SelectionManager, so a context set here is what each of them reads. Scene-object events and
 * every engine update come back in through the constructor's subscriptions, which re-focus,
 * refresh or deactivate. Activity is broadcast on the static uiActiveState, and each selection
 * change on cameraState.
 */
package game.scene;

import app.intersection.SceneTools;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import app.scene2.SceneController2;

import com.talrerel.osmose.visualization.gdxengine.basics3d.model.BasicObj;
import com.talrerel.osmose.visualization.gdxengine.basics3d.model.manip.CameraAnimator;
import com.talrerel.osmose.visualization.gdxengine.basics3d.model.manip.CameraManipulator;
import com.talrerel.toolbox.editiontools.component_manager.ComponentRegistry;

import app.picking.SelectionHandler;

import app.tracking.TrackingState2;

import java.util.Iterator;
import java.util.NoSuchElementException;

import app.scene4.AccessorizedObj;
import app.scene4.SubComponentObj;

import scene.animation.ShadeColors;
import scene.animation.ParentChildIds;
import scene.animation.PoiDisplayOptions;
import scene.animation.ToolbarMode;
import scene.animation.TweenAnimator;

import app.visualization.objects.AbstractPartObj;
import app.visualization.objects.ConfigPoint;
import app.visualization.objects.ItemState;

import app.selection2.SelectionContext;
import app.selection2.SelectionManager;

import scene.selection.InteractionMode;
import scene.selection.SelectionSet;

import app.observable.LatestValueSubject;

import app.events.SelectionObserver;
import app.events.TicketHandler;

import app.scene.camera.SceneCameraProvider;

import app.scene2.SceneObjects;

import app.scene8.SceneHolder;

import lifecycle.EngineEvent;

import app.camera.CameraMode;

import plane.handler.ArSessionController;

import interaction.ObjectInteractionController;

public final class PoiFocusController extends InteractionMode {
    /**
     * Receives true whenever focusZone or focusObject activates, and false at the end of
     * deactivate; being static, it is shared by every instance.
     */
    public static final LatestValueSubject uiActiveState;
    /**
     * Receives a ParentChildIds on every selection change through publishSelection: built from the
     * target when it is a SubComponentObj, and empty otherwise.
     */
    public static final LatestValueSubject cameraState;
    /**
     * When set, applySelection appends the context to the default selection mode instead of
     * replacing that mode's selection.
     */
    public boolean additiveSelect;
    /** Whether the focus is on: the active flag, under the name the typed actions read it by. */
    public boolean enabled;
    /**
     * Set to the single focused root by focusZone and focusObject.
     */
    public final SelectionSet sceneManager;
    public final SceneCameraProvider context;
    public final SelectionManager selection;
    public final SceneController2 cameraContext;
    public final SelectionHandler interactionHandler;
    public final ObjectInteractionController focusPanel;
    /** The same panel, as the picking handler reaches it. */
    public final ObjectInteractionController panel;
    public final PoiVisibilityManager poiVisibility;
    /**
     * Holds the pending POI tween targets and the tween manager that the fade-out timelines run
     * on; updateCamera animates only when its target list is empty.
     */
    public final TweenAnimator cameraTransition;

    static {
        uiActiveState = new LatestValueSubject();
        cameraState = new LatestValueSubject();
    }

    /**
     * Both static subjects are emptied first, since they outlive any one controller. The handler,
     * panel and visibility manager all get the same new SelectionManager, so a context set by one
     * of them is the context the others read.
     */
    public PoiFocusController(SelectionSet sceneManager, SceneController2 cameraContext, TweenAnimator cameraTransition, SceneCameraProvider context) {
        this.sceneManager = sceneManager;
        this.context = context;
        this.selection = new SelectionManager();
        this.cameraContext = cameraContext;
        cameraState.hasValue = false;
        cameraState.value = null;
        uiActiveState.hasValue = false;
        uiActiveState.value = null;
        this.interactionHandler = new SelectionHandler(this, this.selection);
        this.focusPanel = new ObjectInteractionController(this, this.selection);
        this.panel = this.focusPanel;
        this.poiVisibility = new PoiVisibilityManager(this.selection);
        this.cameraTransition = cameraTransition;
        // Changed zones (the accessories SceneObjects' change dispatcher carries) force a refresh,
        // bound changes refresh without forcing, and adding or removing the selected root (the
        // objects its add and remove dispatchers carry) deactivates.
        SceneObjects.changeListeners.subscribe(zone -> this.refreshZoneForced((SubComponentObj) zone));
        SceneObjects.removedListeners.subscribe(removed -> this.deactivateIfRoot((AccessorizedObj) removed));
        SceneObjects.pendingListeners.subscribe(pending -> this.resetFocus(false));
        SceneObjects.addedListeners.subscribe(o -> this.deactivateIfRoot((AccessorizedObj) o));
        SceneObjects.boundsListeners.subscribe(v -> this.refreshZone((SubComponentObj) v));
        // Each engine update retries the POI animation through updateCamera, which does nothing
        // unless focus is active and no tweens are pending.
        EngineEvent.UPDATE.register(deltaTime -> this.updateCamera());
        // Every selection change is mirrored onto the static cameraState.
        this.selection.addListener(context1 -> PoiFocusController.publishSelection((SelectionContext) context1));
    }

    /**
     * True only when v is a SubComponentObj and the very same reference as o; equal but distinct
     * objects do not match.
     */
    public static boolean isSameNode(AccessorizedObj o, AccessorizedObj v) {
        return v instanceof SubComponentObj && v == o;
    }

    public static boolean isSubComponent(AccessorizedObj o) {
        return o instanceof SubComponentObj;
    }

    /**
     * Ends focus only when a context exists and its root is this exact object, so events for any
     * other object leave focus alone.
     */
    void deactivateIfRoot(AccessorizedObj o) {
        if (this.selection.context != null) {
            if (this.selection.getRoot() == o) {
                this.deactivate();
            }
        }
    }

    void refreshZone(SubComponentObj o) {
        this.onZoneUpdated(o, false);
    }

    void refreshZoneForced(SubComponentObj zone) {
        this.onZoneUpdated(zone, true);
    }

    static void publishSelection(SelectionContext context) {
        if (context == null) {
            PoiFocusController.cameraState.publish(new ParentChildIds());
        } else if (context.target instanceof SubComponentObj) {
            PoiFocusController.cameraState.publish(new ParentChildIds((SubComponentObj)context.target));
        } else {
            PoiFocusController.cameraState.publish(new ParentChildIds());
        }
    }

    /**
     * Accepts every point, so in focusObject the any() test only checks that the filtered root
     * children are not empty.
     */
    public static boolean acceptAll(ConfigPoint p) {
        return true;
    }

    /**
     * Predicate used by focus to pick the first SubComponentObj beneath a plain target.
     */
    public static boolean isSubComponentModel(BasicObj t) {
        return t instanceof SubComponentObj;
    }

    /** resetFocus and focus under the names the picking handler and the commands call. */
    public final boolean refreshSelection(boolean force) {
        return resetFocus(force);
    }

    public final void selectOrFocus(AccessorizedObj target, String state, PoiDisplayOptions options) {
        focus(target, state, options);
    }

    /**
     * Reapplies the current focus. It returns true whenever focus is active with a selected point,
     * even if that point ends up deactivated, and false otherwise. The point is read before
     * refreshVisibility calls select(null, null, true).
     */
    public final boolean resetFocus(boolean force) {
        ConfigPoint point = this.selection.selectedItem;
        if (this.active && point != null) {
            ShadeColors.applyColor(ItemState.POI_VISIBLE, true);
            this.poiVisibility.refreshVisibility();
            this.focusPanel.onSelectionChanged(force, null);
            SelectionContext context = this.selection.context;
            // The selection is reapplied only for a root-mode context whose panel lacks a single
            // checkable, whose point has no external model and whose target is a zone; otherwise a
            // target that has its own point ends focus.
            boolean showPoiUi = context.isRootMode() && !this.focusPanel.hasSingleCheckable();
            boolean showPoiRoot = !point.hasExternalModel() && context.target instanceof SubComponentObj;
            if (showPoiUi && showPoiRoot) {
                this.applySelection();
                return true;
            }
            if (ObjectInteractionController.pointOf(context.target) != null) {
                this.deactivate();
            }
            return true;
        }
        return false;
    }

    @Override
    public final void deactivate() {
        // When focus is not active there is nothing to undo, so a second call to deactivate does
        // nothing.
        if (!this.active) {
            return;
        }
        Timeline timeline;
        ((SceneObjects)ComponentRegistry.findFactoryById(SceneObjects.COMPONENT_TYPE)).getFirstObject();
        timeline = Timeline.createParallel();
        // Tween every pending target back to zero, then drop them.
        for (int i = 0; i < this.cameraTransition.tweenTargets.size; ++i) {
            if (i >= this.cameraTransition.tweenTargets.size) {
                throw new NoSuchElementException( "[InnerArrayIterator] : Out of bound next operation.");
            }
            AbstractPartObj target = (AbstractPartObj) this.cameraTransition.tweenTargets.elements[i];
            // Tween type 0 with a 0.5 second duration; all the tweens run in parallel on the
            // animator's tween manager.
            Tween tween = Tween.to(target, 0, 0.5f);
            tween.target(0.0f);
            timeline.push(tween);
        }
        timeline.start(this.cameraTransition.tweenManager);
        this.cameraTransition.tweenTargets.clear();
        // Only a live context gets its options applied and its selection removed from the default
        // selection mode.
        if (this.selection.context != null) {
            SceneTools.applyOptions( null, null);
            SelectionContext context = this.selection.context;
            SelectionContext.defaultMode.selectionMode.removeSelection(context);
        }
        // The context is cleared before the listeners hear null and before refreshVisibility,
        // which then resets the visibility to POI_VISIBLE because no context remains.
        this.selection.context = null;
        for (int i = 0; i < this.selection.listeners.size; ++i) {
            if (i >= this.selection.listeners.size) {
                throw new NoSuchElementException( "[InnerArrayIterator] : Out of bound next operation.");
            }
            SelectionObserver listener = (SelectionObserver) this.selection.listeners.elements[i];
            listener.onUpdate(null);
        }
        this.poiVisibility.refreshVisibility();
        this.focusPanel.hide();
        this.focusPanel.editor.select(null, null, false);
        // Both flags drop together, and only after that are the deactivated listeners and
        // uiActiveState told.
        this.active = false;
        this.enabled = false;
        deactivated.dispatch(this);
        PoiFocusController.uiActiveState.publish(false);
    }

    @Override
    public final void activate() {
        // enabled is raised before the base activation runs.
        this.enabled = true;
        super.activate();
    }

    @Override
    public final void onDeactivate() {
    }

    @Override
    public final TicketHandler getContext() {
        return this.interactionHandler;
    }

    /**
     * Recomputes occlusion for every filtered root child of the zone's parent. While focused, it
     * then re-focuses if the context target lies in this zone, or otherwise reapplies the
     * selection on the currently selected POI.
     */
    public final void onZoneUpdated(SubComponentObj zone, boolean force) {
        AccessorizedObj top = zone.getParent();
        SelectionContext context = this.selection.context;

        Iterator<ConfigPoint> zoneIterator = top.getFilteredRootChildren().iterator();
        while(zoneIterator.hasNext()) {
            ConfigPoint filteredZone = zoneIterator.next();
            filteredZone.updateOcclusion( false);
        }

        if (this.active && context != null) {
            AccessorizedObj contextTarget;
            // If the target is neither this zone nor one of its accessories by id, the labelled
            // block is left, and the code after it fades the tweens and reapplies the selection.
            targetInZone: {
                contextTarget = top.getRootParent();
                SceneTools.prepareRoot(contextTarget);
                if (zone != context.target) {
                    AccessorizedObj found = zone.findAccessoryById(context.target.id);
                    if (found == null) {
                        break targetInZone;
                    }
                }

                PoiDisplayOptions options = context.target.getContext().poiOptions;
                PoiDisplayOptions contextOptions = SceneTools.poiOptions;
                // A non-null SceneTools.poiOptions overrides the target's own options, and a NO_UI
                // mode from whichever applies means no re-focus.
                boolean show = (contextOptions == null ? options : contextOptions).mode != ToolbarMode.NO_UI;
                // Forced updates and NO_UI both reach the return below with only occlusion
                // refreshed. For example, a change event (force true) on the focused zone updates
                // occlusion and then returns.
                if (show && !force) {
                    AccessorizedObj parent = zone.getParent();
                    // This is the parent's root if it has one, otherwise the parent itself. A zone
                    // there gets focusZone; anything else re-focuses the context's root.
                    AccessorizedObj parentRoot = parent.getIfRoot();
                    if (parentRoot == null) {
                        parentRoot = zone.getParent();
                    }

                    if (parentRoot instanceof SubComponentObj) {
                        this.focusZone((SubComponentObj)parentRoot, (String)null, true, (PoiDisplayOptions)null);
                        return;
                    }
                    this.focusObject( contextTarget, (String)null, true, (PoiDisplayOptions)null);
                }

                return;
            }

            Timeline timeline;
            timeline = Timeline.createParallel();
            // Tween every pending target back to zero, then drop them.
            for (int i = 0; i < this.cameraTransition.tweenTargets.size; ++i) {
                if (i >= this.cameraTransition.tweenTargets.size) {
                    throw new NoSuchElementException( "[InnerArrayIterator] : Out of bound next operation.");
                }
                AbstractPartObj target = (AbstractPartObj) this.cameraTransition.tweenTargets.elements[i];
                Tween tween = Tween.to(target, 0, 0.5f);
                tween.target(0.0f);
                timeline.push(tween);
            }
            timeline.start(this.cameraTransition.tweenManager);
            this.cameraTransition.tweenTargets.clear();
            // poiVisibility shares this controller's SelectionManager, so this call focuses the
            // currently selected POI.
            this.poiVisibility.focusPoi(this.poiVisibility.selection.selectedItem);
            this.focusPanel.onSelectionChanged( false, null);
            this.applySelection();
        }
    }

    /**
     * Does nothing at all when the effective mode is NO_UI; a non-null displayOptions overrides
     * the zone's own options.
     */
    public final void focusZone(SubComponentObj zone, String state, boolean force, PoiDisplayOptions displayOptions) {
        PoiDisplayOptions options = zone.getContext().poiOptions;
        boolean show = (displayOptions == null ? options : displayOptions).mode != ToolbarMode.NO_UI;
        if (show) {
            this.active = true;
            activated.dispatch(this);
            PoiFocusController.uiActiveState.publish(true);
            AccessorizedObj target = zone.getParent();
            // The root is captured before the context changes, and is compared below with the new
            // target to decide whether the old selected item still applies.
            AccessorizedObj syncTarget = this.selection.getRoot();
            Timeline timeline;
            timeline = Timeline.createParallel();
            // Tween every pending target back to zero, then drop them.
            for (int i = 0; i < this.cameraTransition.tweenTargets.size; ++i) {
                if (i >= this.cameraTransition.tweenTargets.size) {
                    throw new NoSuchElementException( "[InnerArrayIterator] : Out of bound next operation.");
                }
                AbstractPartObj part = (AbstractPartObj) this.cameraTransition.tweenTargets.elements[i];
                Tween tween = Tween.to(part, 0, 0.5f);
                tween.target(0.0f);
                timeline.push(tween);
            }
            timeline.start(this.cameraTransition.tweenManager);
            this.cameraTransition.tweenTargets.clear();
            // In poi-only mode the zone's root is selected and the zone's point is focused.
            // Otherwise the context is the parent, or the zone itself when the zone's
            // external-model bounds are degenerate.
            if (displayOptions == null ? options.isPoiOnly : displayOptions.isPoiOnly) {
                this.selection.setContext( zone.getRootParent(), state, displayOptions);
                this.poiVisibility.focusPoi( target.findZoneFor(zone));
            } else {
                this.selection.setContext( !zone.getExternalModelBB().isDegenerate() ? target : zone, state, displayOptions);
                ConfigPoint selectedZone = this.selection.selectedItem;
                // The previously selected item is kept only if it exists and the earlier root
                // matches the new target; otherwise the zone's point under its parent is used.
                if (selectedZone == null || syncTarget != this.selection.context.target) {
                    selectedZone = target.findZoneFor(zone);
                }

                this.focusPanel.onSelectionChanged(false, selectedZone);
            }

            // focusCamera reads the context set above, so setContext must come first.
            this.sceneManager.setSingle(zone.getRootParent());
            this.focusCamera(force);
            this.applySelection();
        }

    }

    /**
     * Activates only when the mode is not NO_UI and the target has at least one filtered root
     * child; otherwise nothing changes.
     */
    public final void focusObject(AccessorizedObj target, String state, boolean force, PoiDisplayOptions options) {
        PoiDisplayOptions targetOptions = target.getContext().poiOptions;
        boolean show = (options == null ? targetOptions : options).mode != ToolbarMode.NO_UI;
        if (show && target.getFilteredRootChildren().any(p -> PoiFocusController.acceptAll((ConfigPoint) p))) {
            this.active = true;
            activated.dispatch(this);
            PoiFocusController.uiActiveState.publish(true);
            Timeline timeline;
            timeline = Timeline.createParallel();
            // Tween every pending target back to zero, then drop them.
            for (int i = 0; i < this.cameraTransition.tweenTargets.size; ++i) {
                if (i >= this.cameraTransition.tweenTargets.size) {
                    throw new NoSuchElementException( "[InnerArrayIterator] : Out of bound next operation.");
                }
                AbstractPartObj t = (AbstractPartObj) this.cameraTransition.tweenTargets.elements[i];
                Tween tween = Tween.to(t, 0, 0.5f);
                tween.target(0.0f);
                timeline.push(tween);
            }
            timeline.start(this.cameraTransition.tweenManager);
            this.cameraTransition.tweenTargets.clear();
            this.selection.setContext( target, state, options);
            this.sceneManager.setSingle(target);
            this.focusCamera(force);
            // Focuses the point of the new context's target when that target has one.
            ConfigPoint picked = ObjectInteractionController.pointOf(this.selection.context.target);
            if (picked != null) {
                this.poiVisibility.focusPoi(picked);
            }
            this.applySelection();
        }

    }

    public final void focusCamera(boolean force) {
        SelectionContext context = this.selection.context;
        AccessorizedObj target = context.target;
        ArSessionController arSession = this.cameraContext.trackingState;
        // Leaves the camera alone while an AR session is ready and tracking.
        if (arSession.ready && arSession.trackingState == TrackingState2.TRACKING) {
            return;
        }

        if (SceneHolder.getActive().getCameraMode() == CameraMode.FOCUS) {
            CameraManipulator camController = this.cameraContext.cameraManipulator;
            // Needs a manipulator whose animation mode is not NONE and a valid world bounding box.
            // A focus-locked context moves only when force is true, while an unlocked one always
            // moves.
            if (camController != null && camController.getAnimationCamMode() != CameraAnimator.AnimationCamMode.NONE
                    && target.getWorldBoundingBox().isValid() && (context.isFocusLocked() && force || !context.isFocusLocked())) {
                camController.runFocusFurniture(target);
            }
        }
    }

    /**
     * A no-op without a context. After updating the selection mode, it retries the POI animation
     * and unblocks the camera manipulator if there is one.
     */
    public final void applySelection() {
        SelectionContext context = this.selection.context;
        if (context == null) {
            return;
        }
        if (this.additiveSelect) {
            SelectionContext.defaultMode.selectionMode.appendSelection(context);
        } else {
            SelectionContext.defaultMode.selectionMode.setSelection(context);
        }
        this.updateCamera();
        CameraManipulator camController = this.cameraContext.cameraManipulator;
        if (camController != null) {
            camController.setBlocked(false);
        }
    }

    /**
     * A zone is focused directly. For any other target, the first SubComponentObj beneath it is
     * focused instead, unless poi-only mode applies (options overriding the target's) or no such
     * zone exists; in those cases the target itself is focused. Every path forces the camera.
     */
    public final void focus(AccessorizedObj target, String state, PoiDisplayOptions options) {
        if (target instanceof SubComponentObj) {
            this.focusZone((SubComponentObj)target, state, true, options);
        } else {
            PoiDisplayOptions targetOptions = target.getContext().poiOptions;
            SubComponentObj first = (SubComponentObj) target.first(t -> PoiFocusController.isSubComponentModel((BasicObj) t));
            if ((options == null ? targetOptions.isPoiOnly : options.isPoiOnly) || first == null) {
                this.focusObject( target, state, true, options);
                return;
            }

            this.focusZone(first, state, true, options);
        }

    }

    /**
     * Runs on each frame and from applySelection. Every fade-out empties tweenTargets right after
     * starting, so the next call after a focus change can animate the POIs with the current camera
     * and the context's selection items.
     */
    public final void updateCamera() {
        if (this.cameraTransition.tweenTargets.isEmpty() && this.active) {
            this.cameraTransition.animatePois(this.cameraContext.cameraManipulator.getCamera(), this.selection.context.getSelectionItems());
        }

    }
}
