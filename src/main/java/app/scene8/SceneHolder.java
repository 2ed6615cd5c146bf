package app.scene8;

import app.mode.ModeEditor;
import app.events.EventDispatcher;
import app.hub.EventHub;
import app.mode.Mode;
import app.options.SceneOptions;
import app.registry.Registrable;
import app.render4.TaskDispatcher;
import app.scene.base.BaseScene;
import app.scene.base.MainScene;
import app.scene3.EditorSession;
import app.util.InnerArray;

import com.talrerel.toolbox.editiontools.component_manager.ComponentRegistry;

/**
 * Holds the active mode and switches between modes.
 */
public final class SceneHolder {

    /** Notified with the new mode after each switch. */
    public static final EventDispatcher settings = EventDispatcher.create();

    /** Registered entries; see {@link #register}. */
    public static final InnerArray registry = new InnerArray();

    public Mode current;

    public SceneHolder(HolderFactory factory) {
        EventHub.instance.register(new TaskDispatcher(this, 8));
    }

    /** Stops the current mode of the given holder. */
    public static void reset(SceneHolder holder) {
        holder.stopCurrent();
    }

    /** Returns the holder's current mode. */
    public static Mode getCurrent(SceneHolder holder) {
        return holder.current;
    }

    /**
     * Returns the active mode if its id matches {@code id}, otherwise {@code null}.
     */
    public static Mode findCurrentById(int id) {
        // Fails with a NullPointerException if no mode has been applied yet, because current
        // starts out null.
        return CartId.getSceneHolder().current.getId() == id ? CartId.getSceneHolder().current : null;
    }

    /** Returns the active mode. */
    public static Mode getActive() {
        return CartId.getSceneHolder().current;
    }

    private void stopCurrent() {
        current.stop();
    }

    /** Adds an entry to the registry and returns its index. */
    public static int register(Registrable entry) {
        InnerArray registry = SceneHolder.registry;
        registry.add(entry);
        // Index of the entry just added. The first registration returns 0.
        return registry.size - 1;
    }

    /**
     * Switches to the given mode: swaps the main scene's controller, updates
     * the editor session and notifies the listeners of {@link #settings}.
     */
    public final void applyScene(Mode scene, SceneOptions options) {
        MainScene mainScene = (MainScene) ComponentRegistry.findFactoryById(MainScene.TYPE_ID);

        BaseScene.setupCamera();

        // Deactivate the previous controller before swapping.
        mainScene.controller.deactivate();
        mainScene.controller = scene.getController();
        // Activated only after the field is replaced, so mainScene.controller already refers to
        // the new controller while it activates.
        mainScene.controller.activate(mainScene.model, options);

        EditorSession s = EditorSession.getInstance();
        int id = scene.getId();
        // Dragging is on only for the editor mode. Every other mode switches it off.
        s.dragging = id == ModeEditor.MODE_ID;
        // Zoom and shadow colour are reset on every switch, whatever the previous mode left
        // behind.
        s.zoomLevel = 0.0f;
        s.shadowColor.set(1.0f, 1.0f, 1.0f);

        // Set before the listeners are notified, so a listener reading this holder's current
        // already sees the new mode.
        this.current = scene;
        settings.dispatch(scene);
    }
}
