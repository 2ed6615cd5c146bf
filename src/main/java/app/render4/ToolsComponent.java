/*
 * Component factory that keeps one current tool, an AnimatedComponent, for the room of the
 * targeted object and keeps it in step with the scene. The constructor subscribes
 * CallbackDispatchers to four SceneObjects streams and a TaskDispatcher to BEGIN_UPDATE. These
 * reach the private handlers through the static forward methods, and each handler returns early
 * while no tool exists. setTarget builds or retargets the tool, disable and disposeAll clear it,
 * and applyUpdate refreshes it on each update.
 */
package app.render4;

import viewer.SceneCamera;

import components.DimensionComponent;

import com.talrerel.toolbox.editiontools.component_manager.Component;
import com.talrerel.toolbox.editiontools.component_manager.ComponentContainer2;
import com.talrerel.toolbox.editiontools.component_manager.ComponentId;
import com.talrerel.toolbox.editiontools.component_manager.ComponentRegistry;

import lifecycle.EngineEvent;

import component.ModelComponent;

import app.visualization.objects.ComponentFactory2;

import app.scene2.LinkMap;
import app.scene2.SceneObjects;

import app.scene4.AccessorizedObj;
import app.scene4.SubComponentObj;

import app.scene7.AnimatedComponent;

import app.editor.dimensions.DimensionsFactory;

import renderer.SceneRenderer;

public final class ToolsComponent extends com.talrerel.toolbox.editiontools.component_manager.ComponentFactory2 {
    /**
     * The id is assigned once at class load by registering a builder. setTarget uses it to look up
     * this component's element on a room's model.
     */
    public static final int COMPONENT_ID = ComponentRegistry.registerBuilder(new ComponentFactory2(1));

    private static com.talrerel.toolbox.editiontools.component_manager.ComponentFactory2 newInstance(ComponentRegistry componentRegistry) {
        return new ToolsComponent();
    }

    /**
     * Dependency ids, read at construction from the model, renderer and dimensions type ids, and
     * returned by getDependencies.
     */
    public final int[] componentTypes;
    public AnimatedComponent currentTool;
    public TextStyle defaultStyle;
    public SceneCamera scene;
    public boolean active;
    public boolean enabled;

    public ToolsComponent() {
        // Requires the model, view and bounds components (the items' dimension tools it draws).
        this.componentTypes = new int[]{ModelComponent.typeId, SceneRenderer.rendererComponentId, DimensionsFactory.TYPE_ID};
        // active starts true while disable leaves enabled false, so applyUpdate does nothing until
        // enabled is set to true.
        this.active = true;
        this.defaultStyle = TextStyle.MONTSERRAT_STYLE;
        if (this.currentTool != null) {
            this.currentTool.clear();
            this.currentTool = null;
        }
        this.disable();
        // Because the subscriptions are made in the constructor, the instance receives scene
        // events from creation on, before any target exists. The handlers cope with this by
        // returning while currentTool is null.
        SceneObjects.removedListeners.subscribe(new CallbackDispatcher(this, 0));
        EngineEvent.BEGIN_UPDATE.register(new TaskDispatcher(this, 0));
        SceneObjects.pendingListeners.subscribe(new CallbackDispatcher(this, 1));
        SceneObjects.changeListeners.subscribe(new CallbackDispatcher(this, 2));
        SceneObjects.boundsListeners.subscribe(new CallbackDispatcher(this, 3));
    }

    public final boolean isToolReady() {
        // Ready means a tool exists and its bounds are valid and not degenerate.
        if (this.currentTool != null && this.currentTool.getBounds().isValid() && !this.currentTool.getBounds().isDegenerate()) {
            return true;
        }
        return false;
    }

    /**
     * A null object is ignored. A new tool is built when none exists or the object's root parent
     * is not the current tool's room, and the old tool is cleared first. Otherwise the same tool
     * is kept and only retargeted through setRoom.
     */
    public final void setTarget(AccessorizedObj accessorizedObj) {
        if (null == accessorizedObj) {
            return;
        }
        if (this.currentTool == null || this.currentTool.getRoom() != accessorizedObj.getRootParent()) {
            if (this.currentTool != null) {
                this.currentTool.clear();
            }
            // The root parent's model must hold a PrimitiveComponentElement under COMPONENT_ID, or
            // this cast fails. Its factory builds the tool from the default style, the object and
            // the scene camera.
            PrimitiveComponentElement element = (PrimitiveComponentElement) accessorizedObj.getRootParent().model.getComponent(COMPONENT_ID);
            this.currentTool = PrimitiveComponentElement.getFactory(element).construct(this.defaultStyle, accessorizedObj, this.scene);
            return;
        }
        this.currentTool.setRoom(accessorizedObj);
    }

    /**
     * The tool is cleared before its reference is dropped. Unlike disposeAll, disable also sets
     * enabled to false.
     */
    public final void disable() {
        this.enabled = false;
        if (this.currentTool != null) {
            this.currentTool.clear();
            this.currentTool = null;
        }
    }

    @Override
    public final void disposeAll() {
        if (this.currentTool != null) {
            this.currentTool.clear();
            this.currentTool = null;
        }
    }

    /**
     * Only losing the very object the tool's room refers to, by identity, disables the tool.
     */
    private void onSelectionLost(AccessorizedObj accessorizedObj) {
        if (this.currentTool == null) {
            return;
        }
        if (this.currentTool.getRoom() == accessorizedObj) {
            this.disable();
        }
    }

    /**
     * Called through the BEGIN_UPDATE task. Each guard ends the call, so the tool sees the camera
     * only when the component is active and enabled, a scene is set and a tool exists.
     */
    private void applyUpdate() {
        if (!this.active) {
            return;
        }
        if (!this.enabled) {
            return;
        }
        if (null == this.scene) {
            return;
        }
        if (this.currentTool == null) {
            return;
        }
        this.currentTool.update(this.scene);
    }

    private void onRenderChanged(LinkMap linkMap) {
        if (this.currentTool == null) {
            return;
        }
        this.currentTool.setProperties(linkMap);
    }

    private void onSceneNode(SubComponentObj subComponentObj) {
        if (this.currentTool == null) {
            return;
        }
        // Added and removed nodes both go to setMaterial, with no distinction made here.
        this.currentTool.setMaterial(subComponentObj);
    }

    private void onSceneNodeRemoved(SubComponentObj subComponentObj) {
        if (this.currentTool == null) {
            return;
        }
        this.currentTool.setMaterial(subComponentObj);
    }

    @Override
    public final int[] getDependencies() {
        return this.componentTypes;
    }

    @Override
    public final int getComponentId() {
        return COMPONENT_ID;
    }

    /**
     * The component id is cast to DimensionComponent and its type becomes the new element's type.
     * Any other ComponentId type throws ClassCastException.
     */
    @Override
    public Component createComponent(ComponentContainer2 componentContainer2, ComponentId componentId) {
        DimensionComponent edge = (DimensionComponent) componentId;
        return new PrimitiveComponentElement(edge.getType());
    }

    /**
     * These static forwards are how CallbackDispatcher and TaskDispatcher reach the private
     * handlers.
     */
    public static void forwardNodeAdded(ToolsComponent obj, SubComponentObj subComponentObj) {
        obj.onSceneNode(subComponentObj);
    }

    public static void forwardNodeRemoved(ToolsComponent obj, SubComponentObj subComponentObj) {
        obj.onSceneNodeRemoved(subComponentObj);
    }

    public static void forwardSelectionLost(ToolsComponent obj, AccessorizedObj accessorizedObj) {
        obj.onSelectionLost(accessorizedObj);
    }

    public static void forwardRenderChange(ToolsComponent obj, LinkMap linkMap) {
        obj.onRenderChanged(linkMap);
    }

    public static void forwardApply(ToolsComponent obj) {
        obj.applyUpdate();
    }

    /**
     * Returns a fresh ToolsComponent, which subscribes itself to the scene streams as it is built.
     */
    public static com.talrerel.toolbox.editiontools.component_manager.ComponentFactory2 createComponent(ComponentRegistry componentRegistry) {
        return ToolsComponent.newInstance(componentRegistry);
    }
}
