/*
 * Keeps a floating menu of edit modes for the point picked in the scene and runs the ItemAction
 * bound to whichever mode is chosen. Selection changes arrive in onSelectionChanged, which updates
 * the SelectionManager, rebuilds the mode list and ModeState entries through refreshModes, picks
 * an active mode and then shows the menu, hides it or fires the single available mode. Presses on
 * a menu entry come in through onUpdate2 and go to applyMode, which sets activeMode and runs the
 * mapped action on currentSelectionTarget(). The ModeState list is shared with the tween
 * callbacks, which fade all entries with one value. update keeps the menu at the selected target's
 * projected screen position.
 */
package interaction;

import action.ItemAction;
import action.TypedAction;
import app.editor.components.EditionRenderComponent;
import app.editor.components.HitResult2;
import app.editor.components.RenderableComponent;
import app.intersection.SceneTools;
import app.picking.ToolMode;
import app.render2.CameraAdapter;
import app.scene4.AccessorizedObj;
import app.scene4.DispatchListener;
import app.scene4.SubComponentObj;
import app.selection2.SelectionContext;
import app.selection2.SelectionManager;
import app.util.InnerArray;
import app.visualization.objects.PointMode;
import app.visualization.objects.ConfigPoint;
import com.talrerel.osmose.visualization.gdxengine.basics3d.model.SimpleObj;
import com.talrerel.toolbox.editiontools.component_manager.ComponentRegistry;
import app.drawing.DrawContextRegistry;
import editing.EditMode;
import drawing.DrawContext;
import app.events.EventBus;
import app.events.ModeEvent;
import game.scene.PoiFocusController;
import geometry.RectBounds;
import layout.Block;
import vector.Vector32;
import actors.PaddedGroup;
import plane.handler.DispatchCallback;
import cameras.Renderable2;
import scene.PickUpdateListener;
import scene.animation.ShadeColors;
import scene.animation.ToolbarType;
import tween.TweenComponent;
import tween.TweenTarget;
import ui.UiNode;
import ui.widgets.ModeHitResult;
import ui.widgets.TextComponent;
import ui.widgets.UiComposite2D;

import java.util.EnumMap;

/**
 * Shows the edit modes available for the selected point and runs the action of the chosen mode.
 */
public final class ObjectInteractionController extends SimpleObj
        implements PickUpdateListener, TweenTarget {
    /**
     * Only FREE, REPLACE, ROTATE, DELETE and SHADE get an action in the constructor. applyMode
     * looks up the mode it is given here, not the collapsed activeMode.
     */
    public final EnumMap<EditMode, ItemAction> modeActions = new EnumMap<>(EditMode.class);
    /**
     * Holds one ModeState per offered mode and is rebuilt by refreshModes. It stays empty when the
     * toolbar type has no layout. The tween callbacks read and write these entries.
     */
    public final InnerArray<ModeState> modeStates = new InnerArray<>(EditMode.values().length);
    public final SelectionManager editor;
    /**
     * After setActiveMode this holds FREE or a checkable mode; setActiveMode never stores a mode
     * that is not checkable here.
     */
    public EditMode activeMode;
    /**
     * refreshModes replaces the contents of the array cast from modeGroup.b with the selected
     * point's modes; show, hasSingleCheckable and onSelectionChanged read that array.
     */
    public final android.support.v4.media.session.g modeGroup = new android.support.v4.media.session.g(13, 0);

    /**
     * Actions for accessory zones, keyed by their PointMode. A zone whose mode is not listed here
     * leads to a NullPointerException in onSelectionChanged.
     */
    public final EnumMap<PointMode, ItemAction> accessoryActions =
            new EnumMap<>(PointMode.class);

    public ObjectInteractionController(final PoiFocusController poiFocusController, SelectionManager selectionManager) {
        super(null);
        this.editor = selectionManager;
        // Set before the first put, which uses activeMode as the key for the no-op action.
        this.activeMode = EditMode.FREE;
        modeActions.put(this.activeMode, new NoopInteraction(poiFocusController, null));
        modeActions.put(EditMode.REPLACE, new TypedAction(poiFocusController, 1));
        modeActions.put(EditMode.ROTATE, new TypedAction(poiFocusController, 2));
        modeActions.put(EditMode.DELETE, new TypedAction(poiFocusController, 0));
        modeActions.put(EditMode.SHADE, new TypedAction(poiFocusController, 3));
        // The menu starts hidden; show() from onSelectionChanged or a mode event makes it visible.
        hide();

        // The CONFIG and SHADE accessory actions use the same TypedAction arguments as the REPLACE
        // and SHADE edit modes. ADD_ACCESSORY instead selects the zone with a tool mode derived
        // from the point.
        accessoryActions.put(PointMode.CONFIG, new TypedAction(poiFocusController, 1));
        accessoryActions.put(PointMode.SHADE, new TypedAction(poiFocusController, 3));
        accessoryActions.put(PointMode.ADD_ACCESSORY, new ModeSelectInteraction(this, poiFocusController));

        ((EventBus) ComponentRegistry.findFactoryById(EventBus.MODE_EVENTS))
            .subscribe(new DispatchCallback(this, poiFocusController, 1));
        selectionManager.addListener(new DispatchListener(this, 10));
    }

    /**
     * Entry point for mode events.
     */
    public static void onModeEvent(
            final ObjectInteractionController controller,
            final PoiFocusController focusController,
            final ModeEvent event) {
        controller.updateVisibility(focusController, event);
    }

    private void updateVisibility(final PoiFocusController controller, final ModeEvent event) {
        // Mode events are ignored while the focus controller is inactive. They are also ignored
        // when exactly one checkable mode is offered, because onSelectionChanged fires that mode
        // directly and fades the menu out, so an event must not bring the menu back.
        if (!controller.active || hasSingleCheckable()) {
            return;
        }

        if (event.hidden) {
            hide();
        } else {
            show();
        }
    }

    /**
     * Fades the menu with the same tween call as the single-mode paths of onSelectionChanged, with
     * 0.0F as the last argument where show passes 1.0F.
     */
    private void animateHighlight(final SelectionContext selectionContext) {
        TweenComponent.startTween(this, 0.3F, 0.0F);
    }

    /**
     * @return Selected point from available sources
     */
    public ConfigPoint currentSelectionTarget() {
        // Requires editor.context to be non-null; onSelectionChanged checks this before calling. A
        // sub-component target maps to its parent's zone, so picking an accessory resolves to the
        // ConfigPoint that holds it rather than to selectedItem.
        if (editor.context.target instanceof SubComponentObj) {
            final SubComponentObj target = (SubComponentObj) editor.context.target;

            final ConfigPoint item =
                    target.getParent().findZoneFor(target);

            return item;
        }

        return editor.selectedItem;
    }

    /** The parent's zone that holds the target, when the target is a sub-component; else null. */
    public static ConfigPoint pointOf(final AccessorizedObj target) {
        // Unlike currentSelectionTarget, this gives null instead of falling back to selectedItem.
        // onSelectionChanged uses that null to tell a plain target from a sub-component one.
        return target instanceof SubComponentObj
                ? target.getParent().findZoneFor((SubComponentObj) target)
                : null;
    }

    /**
     * True only for exactly one offered mode that is also checkable. With one non-checkable mode,
     * or with two or more modes, callers show the menu instead.
     */
    public boolean hasSingleCheckable() {
        return ((InnerArray<EditMode>) modeGroup.b).size == 1
                && ((InnerArray<EditMode>) modeGroup.b).get(0).isCheckable();
    }

    public void setActiveMode(final EditMode mode) {
        // A mode that is not checkable collapses to FREE. For example, applying a non-checkable
        // mode leaves FREE active while applyMode still runs that mode's own action.
        activeMode = !mode.isCheckable() ? EditMode.FREE : mode;

        for (final ModeState state : modeStates) {
            // A state is active only if it matches activeMode and that mode is checkable, so after
            // collapsing to FREE no entry is highlighted unless FREE itself is checkable.
            state.active = activeMode == ModeState.modeOf(state) && activeMode.isCheckable();
        }
    }

    public void applyMode(final EditMode mode) {
        // The action is chosen by the requested mode, not by activeMode, so a non-checkable mode
        // runs its own action even though activeMode became FREE.
        setActiveMode(mode);

        final ItemAction action = modeActions.get(mode);
        final ConfigPoint currentItem = currentSelectionTarget();

        action.execute(currentItem, editor);
    }

    /**
     * Updates the selection, the available modes and the menu visibility after a selection change.
     *
     * @param modeIsSelect whether the selection is reset
     * @param item         the newly picked point, or null
     */
    public void onSelectionChanged(final boolean modeIsSelect, final ConfigPoint item) {
        // Without a context there is no target to resolve, and currentSelectionTarget below would
        // dereference it.
        if (editor.context == null || !editor.context.hasSelectionMode()) {
            return;
        }

        // Captured before any select call, because selecting changes what currentSelectionTarget
        // returns; later steps compare against this earlier target.
        final ConfigPoint previousItem = currentSelectionTarget();

        // A reset clears the selection and the active mode, then rebuilds the mode list from the
        // point that was the target before the reset.
        if (modeIsSelect) {
            // reset
            editor.select(null, null, false);
            setActiveMode(EditMode.FREE);

            refreshModes(previousItem);
            return;
        }

        if (item != null) {
            // Picking the current target again reruns the active mode's action instead of
            // reselecting. This happens only while a checkable mode is active and modeGroup.p
            // accepts it.
            if (activeMode.isCheckable() && modeGroup.p(activeMode)
                    && currentSelectionTarget() == item) {
                // trigger action
                applyMode(activeMode);
            } else {
                // Any other pick selects the point with no tool mode.
                editor.select(item, null, false);
            }
        } else if (editor.selectedItem == null) {
            // An empty pick with nothing selected restores the earlier target with the REPLACE
            // tool mode.
            editor.select(previousItem, ToolMode.REPLACE, false);
        }

        final ConfigPoint currentItem = currentSelectionTarget();

        // The mode list is rebuilt for the target as it stands after the select calls above.
        refreshModes(currentItem);

        if (currentItem == null) {
            // With no target, the active mode and the menu's visibility are left as they are.
            return;
        }

        if (currentItem.configuration == null) {
            // A point without a configuration offers no modes: the active mode goes back to FREE
            // and the menu fades out.
            setActiveMode(EditMode.FREE);

            TweenComponent.startTween(this, 0.3F, 0.0F);
            return;
        }

        final PointMode configMode = currentItem.mode;

        EditMode previousMode = activeMode;
        // When modeGroup.p rejects the current mode, a default is taken from the point's mode:
        // CONFIG gives REPLACE, SHADE gives SHADE, and anything else gives FREE. setActiveMode
        // then still turns a non-checkable default into FREE.
        if (!modeGroup.p(activeMode)) {
            switch (configMode) {
                case CONFIG:
                    previousMode = EditMode.REPLACE;
                    break;
                case SHADE:
                    previousMode = EditMode.SHADE;
                    break;
                default:
                    previousMode = EditMode.FREE;
                    break;
            }
        }

        setActiveMode(previousMode);

        // Non-null only when the context target is a sub-component, that is, when an accessory
        // zone was picked.
        final ConfigPoint previousZone = pointOf(editor.context.target);

        // On every toolbar type except ONLY_DELETE, a picked zone runs its accessory action. On
        // ONLY_DELETE toolbars, zones are handled like plain targets.
        if (!(editor.context.hasSelectionMode()
                && editor.context.target.getContext().poiOptions.getToolbarType() == ToolbarType.ONLY_DELETE)) {
            if (previousZone == null) {
                // With a single checkable mode the menu is not shown. The mode fires only if
                // nothing is selected or the selection is this point, and the menu fades either
                // way.
                if (hasSingleCheckable()) {
                    // fire action as only one anyway
                    if (editor.selectedItem == null
                            || editor.selectedItem == currentItem) {
                        // mode is necessarily 0 as single
                        applyMode(((InnerArray<EditMode>) modeGroup.b).get(0));
                    }

                    TweenComponent.startTween(this, 0.3F, 0.0F);
                } else {
                    show();
                }
            } else {
                // The zone action runs only when the zone differs from the target seen at the
                // start of this call, so picking the same zone twice does nothing the second time.
                if (previousItem != previousZone) {
                    final ItemAction action = accessoryActions.get(previousZone.mode);
                    action.execute(previousZone, editor);

                    // After a zone action the mode menu is hidden.
                    hide();
                }
            }
        } else {
            // Same single-mode rule as in the plain-target branch above.
            if (hasSingleCheckable()) {
                // fire action as only one anyway
                if (editor.selectedItem == null
                        || editor.selectedItem == currentItem) {
                    // mode is necessarily 0 as single
                    applyMode(((InnerArray<EditMode>) modeGroup.b).get(0));
                }

                TweenComponent.startTween(this, 0.3F, 0.0F);
            } else {
                show();
            }
        }
    }

    public void refreshModes(final ConfigPoint previousItem) {
        // A missing point or configuration falls back to a newly built instance with the same
        // constructor arguments as modeGroup instead of a configuration cache.
        final android.support.v4.media.session.g newCheckable =
                previousItem == null || previousItem.configuration == null
                        ? new android.support.v4.media.session.g(13, 0)
                        : previousItem.configuration.cache;

        ((InnerArray<EditMode>) modeGroup.b).clear();
        ((InnerArray<EditMode>) modeGroup.b).addAll((InnerArray<EditMode>) newCheckable.b);

        // Container for the mode entries; it is handed to the render component at the end.
        final PaddedGroup modeItem = new PaddedGroup(null);

        final Block parent;
        // The toolbar type picks the Block layout, and VERTICAL and ONLY_DELETE share one
        // constructor form. Any other type leaves parent null, so no ModeState is created,
        // although the mode list itself is still filled.
        switch (SceneTools.toolbarType.get()) {
            case VERTICAL:
            case ONLY_DELETE:
                parent = new Block(modeItem, 2);
                break;
            case HORIZONTAL:
                parent = new Block(modeItem);
                break;
            case CIRCLE_ARC:
                parent = new Block(modeItem, 0);
                break;
            default:
                parent = null;
        }

        // Cleared before the rebuild so that entries from the previous point never reach the tween
        // callbacks.
        modeStates.clear();

        if (parent != null) {
            for (final EditMode mode : (InnerArray<EditMode>) modeGroup.b) {
                final ModeState state = new ModeState(parent, mode);
                // Same active rule as setActiveMode, applied to the new entries.
                state.active = activeMode == ModeState.modeOf(state) && activeMode.isCheckable();
                modeStates.add(state);
            }
        }

        // create the render component, or redraw the existing one with the new nodes
        UiComposite2D renderComponent =
                (UiComposite2D) this.getComponent(EditionRenderComponent.typeId);

        // The first call registers a new TextComponent on this object. Later calls keep the
        // existing component, draw the new nodes through its DrawContext and swap its
        // rootComponent.
        if (renderComponent == null)
            ComponentRegistry.addComponents(this, new TextComponent(modeItem));
        else {
            final TextComponent editionRenderComponent = new TextComponent(modeItem);

            DrawContext drawContext =
                    (DrawContext)
                            renderComponent.componentManager.getComponent(DrawContextRegistry.typeId);
            for (final UiNode node : (Iterable<UiNode>) TextComponent.children(editionRenderComponent))
                UiComposite2D.drawNode(drawContext, node);

            renderComponent.rootComponent = TextComponent.children(editionRenderComponent);
        }
    }

    /**
     * Entry point for selection events.
     *
     * @param controller the controller to animate
     * @param eventData  the current selection context
     */
    public static void onPositionEvent(final ObjectInteractionController controller, final SelectionContext eventData) {
        controller.animateHighlight(eventData);
    }

    /**
     * React to object (mode) selected.
     *
     * @param hitResult currently pressed mode
     */
    @Override
    public void onUpdate2(final HitResult2 hitResult) {
        // The hit's data is cast to ModeState; a null value means no entry was hit.
        final ModeState state = (ModeState) ((ModeHitResult) hitResult).data;

        // Pressing the mode that is already active is ignored here; that mode reruns only when the
        // same target is picked again in onSelectionChanged.
        if (state != null && activeMode != state.mode) {
            applyMode(state.mode);
        }
    }

    @Override
    public void setTweenValues(final float[] values) {
        for (final ModeState state : modeStates) {
            // Every entry gets the same value, so all modes fade together.
            state.tweenValue = values[0];
        }
    }

    @Override
    public void getTweenValues(final float[] currentValues) {
        // Reads the shared value from the first entry, or 0 when there are no entries.
        currentValues[0] = modeStates.isEmpty() ? 0f : modeStates.get(0).tweenValue;
    }

    /** Shows or hides the menu; the context is not used. */
    public void setVisible(final boolean visible, final SelectionContext context) {
        if (visible) {
            show();
        } else {
            hide();
        }
    }

    /**
     * Shows the menu when there are modes to offer, hides it otherwise.
     */
    @Override
    public void show() {
        // With no modes to offer, the menu is hidden instead. super.show runs only when the menu
        // is not yet visible, while the tween to 1.0F starts on every call.
        if (!((InnerArray<EditMode>) modeGroup.b).isEmpty()) {
            if (!getVisibility()) super.show();

            TweenComponent.startTween(this, 0.3F, 1.0F);
        } else {
            hide();
        }
    }

    /** Aligns menu with selected object. */
    @Override
    public void update(final Renderable2 renderable) {
        final SelectionContext selectionContext = editor.context;

        // A hidden menu or a missing context is skipped, because the target is dereferenced below.
        if (!getVisibility() || selectionContext == null) {
            return;
        }

        // position the component at the projected point, kept inside the bounds
        final Vector32 projection =
                ((CameraAdapter) renderable).projectToScreen(selectionContext.target.orientation);

        final float newX = projection.x;
        final float newY = projection.y;

        final RectBounds bounds = ShadeColors.defaultColor;

        final RenderableComponent uiComponent = (RenderableComponent) getComponent(EditionRenderComponent.typeId);

        // Clamp example: bounds x 0 and width 800 with a component bounds x of 100 give maxX 700.
        // A projected x of 750 then becomes 700, and -20 becomes 0 through the lower bound.
        final float maxX = bounds.x + bounds.width - uiComponent.getBounds().x;
        final float maxY = bounds.y + bounds.height - uiComponent.getBounds().y;

        // The upper limit is applied first and the lower one second, so if maxX falls below
        // bounds.x the lower bound wins.
        final float limitedX = Math.max(Math.min(newX, maxX), bounds.x);
        final float limitedY = Math.max(Math.min(newY, maxY), bounds.y);

        uiComponent.setPosition(limitedX, limitedY);
    }
}
