/*
 * Tracks the current selection context and the selected config point, and notifies observers when
 * the context changes. Selection changes are published as SerializedObj values through one
 * dispatcher shared by all instances. The constructor registers this manager with the event bus
 * and the event hub. onModeChanged flips point visibility to match a mode event. Without a context
 * from setContext, select infers REPLACE for config points and never counts a toolbar as shown.
 */
package app.selection2;

import app.events.EventBus;
import app.events.ModeEvent;
import app.events.EventDispatcher;
import app.events.SelectionListener;
import app.events.SelectionObserver;
import app.hub.EventHub;
import app.intersection.SceneTools;
import app.picking.SerializedObj;
import app.picking.ToolMode;
import app.render4.TaskDispatcher;
import app.scene4.AccessorizedObj;
import app.scene4.DispatchListener;
import app.util.InnerArray;
import app.visualization.objects.AbstractPartObj;
import app.visualization.objects.ConfigPoint;
import app.visualization.objects.ItemState;
import scene.animation.PoiDisplayOptions;
import scene.animation.ToolbarType;

import com.talrerel.toolbox.editiontools.component_manager.ComponentRegistry;

import java.util.Iterator;

public final class SelectionManager implements SelectionListener {
    /**
     * Static, so every manager publishes to the same dispatcher.
     */
    public static final EventDispatcher dispatcher = EventDispatcher.create();
    public final InnerArray listeners = new InnerArray();
    public SelectionContext context;
    public ConfigPoint selectedItem;
    public ToolMode selectedMode;

    public SelectionManager() {
        ((EventBus) ComponentRegistry.findFactoryById(EventBus.FACTORY_ID)).subscribe(new DispatchListener(this, 9));
        EventHub.instance.submit(new TaskDispatcher(this, 6));
    }

    // Called when the display mode changes.
    public static void onModeChanged(SelectionManager selectionManager, ModeEvent modeEvent) {
        selectionManager.switchVisibility(modeEvent);
    }

    private void switchVisibility(ModeEvent modeEvent) {
        if (this.context != null) {
            // Each filter keeps only the points whose visibility differs from the wanted value, so
            // switching them brings all of them to that state. For example, a hidden event gives
            // visible false, and only the points that are visible now are toggled.
            boolean visible = !modeEvent.hidden;
            Iterator iterator = this.context.target.getFilteredRootChildren().filter(new VisibilityFilter(visible, 0)).iterator();
            while (iterator.hasNext()) {
                ((AbstractPartObj) iterator.next()).switchVisiblity();
            }
            // The second pass goes over the root parent's objects and corrects info points the
            // same way.
            Iterator rootIterator = this.context.target.getRootParent().filter(new com.google.firebase.c_2(16)).filter(new VisibilityFilter(visible, 1)).iterator();
            while (rootIterator.hasNext()) {
                ((AbstractPartObj) rootIterator.next()).switchVisiblity();
            }
        }
    }

    public final AccessorizedObj getRoot() {
        SelectionContext selectionContext = this.context;
        return selectionContext == null ? null : selectionContext.target;
    }

    public final void setContext(AccessorizedObj accessorizedObj, String str, PoiDisplayOptions poiDisplayOptions) {
        SelectionContext selectionContext = new SelectionContext(accessorizedObj, str);
        AccessorizedObj rootParent = accessorizedObj.getRootParent();
        SelectionContext previousContext = this.context;
        AccessorizedObj previousTarget = previousContext == null ? null : previousContext.target;
        AccessorizedObj previousRootParent = previousTarget != null ? previousTarget.getRootParent() : null;
        // Setting the same target again changes nothing, even when new options are passed.
        if (accessorizedObj == previousTarget) {
            return;
        }
        // Options are reapplied when given explicitly, when the target has no root parent, or when
        // the root parent changes; moving within one root keeps the current options.
        if (poiDisplayOptions != null || rootParent == null || previousRootParent != rootParent) {
            SceneTools.applyOptions(poiDisplayOptions, accessorizedObj);
        }
        if (this.context != null) {
            // The old context is deselected before it is replaced, then observers receive the new
            // one in registration order.
            SelectionContext.defaultMode.selectionMode.onDeselected(this.context);
        }
        this.context = selectionContext;
        Iterator iterator = this.listeners.iterator();
        while (iterator.hasNext()) {
            ((SelectionObserver) iterator.next()).onUpdate(selectionContext);
        }
    }

    public final void select(ConfigPoint configPoint, ToolMode toolMode, boolean forceDispatch) {
        ToolMode newMode;
        SerializedObj serializedObj;
        ConfigPoint newItem;
        boolean toolbarShown = true;
        if (configPoint == null) {
            newItem = null;
            newMode = null;
            serializedObj = null;
        } else {
            SelectionContext selectionContext = this.context;
            // Infers a mode when none is given. CONFIG points get POI_CLASSIC in root mode, and
            // REPLACE otherwise or when there is no context. SHADE points get SHADE, and all
            // others get ADD.
            if (toolMode == null) {
                switch (configPoint.mode) {
                    case CONFIG:
                        toolMode = selectionContext == null || !selectionContext.isRootMode() ? ToolMode.REPLACE : ToolMode.POI_CLASSIC;
                        break;
                    case SHADE:
                        toolMode = ToolMode.SHADE;
                        break;
                    default:
                        toolMode = ToolMode.ADD;
                        break;
                }
            }
            boolean selectable;
            switch (toolMode) {
                case SHADE:
                    selectable = configPoint.isModularSelectable();
                    break;
                case REPLACE:
                case ADD:
                    selectable = configPoint.isDisplayable();
                    break;
                case DELETE:
                    selectable = true;
                    break;
                default:
                    selectable = configPoint.isDisplayable() || configPoint.isModularSelectable();
                    break;
            }
            // A point that cannot be selected in that mode is treated like a null point, so the
            // selection is cleared.
            if (!selectable) {
                newMode = null;
                newItem = null;
                serializedObj = null;
            } else if (toolMode == ToolMode.SHADE && selectionContext != null && getRoot().getContext().zoned) {
                newMode = toolMode;
                newItem = configPoint;
                serializedObj = new SerializedObj(selectionContext.zoneId, configPoint);
            } else {
                newMode = toolMode;
                newItem = configPoint;
                serializedObj = new SerializedObj(configPoint, toolMode);
            }
        }
        // The same item and mode return early, even when forceDispatch was requested.
        if (this.selectedItem == newItem && newMode == this.selectedMode) {
            return;
        }
        // DELETE leaves the stored selection untouched and always dispatches. Other outcomes,
        // clearing included, reset the previous item to POI_VISIBLE. They dispatch only when
        // forced, or when a context exists whose toolbar type is neither NO_TOOLBAR nor
        // ONLY_DELETE.
        if (newMode != ToolMode.DELETE) {
            if (this.selectedItem != null) {
                this.selectedItem.setState(ItemState.POI_VISIBLE);
            }
            this.selectedMode = newMode;
            this.selectedItem = newItem;
            SelectionContext selectionContext = this.context;
            if (selectionContext == null) {
                toolbarShown = false;
            } else {
                ToolbarType toolbarType = selectionContext.target.getContext().poiOptions.getToolbarType();
                if (toolbarType == ToolbarType.NO_TOOLBAR || toolbarType == ToolbarType.ONLY_DELETE) {
                    toolbarShown = false;
                }
            }
            if (toolbarShown) {
                forceDispatch = true;
            }
        } else {
            forceDispatch = true;
        }
        if (forceDispatch) {
            dispatcher.dispatch(serializedObj);
        }
    }

    @Override
    public final void addListener(SelectionObserver selectionObserver) {
        this.listeners.add(selectionObserver);
    }
}
