package app.events;

import com.talrerel.toolbox.editiontools.component_manager.Component;
import com.talrerel.toolbox.editiontools.component_manager.ComponentBuilder;
import com.talrerel.toolbox.editiontools.component_manager.ComponentContainer2;
import com.talrerel.toolbox.editiontools.component_manager.ComponentFactory2;
import com.talrerel.toolbox.editiontools.component_manager.ComponentId;
import com.talrerel.toolbox.editiontools.component_manager.ComponentRegistry;

import io.reactivex.rxjava3.core.Observable;

/**
 * The scene's event bus, registered as a component factory so that every part of the scene finds
 * it by id: observers subscribe to it, and {@link #post} hands each event (a {@link ModeEvent}...)
 * to all of them. It creates no component of its own.
 */
public final class EventBus extends ComponentFactory2 {

    public static final int COMPONENT_ID = ComponentRegistry.registerBuilder(registry -> new EventBus());

    public static final int FACTORY_ID = COMPONENT_ID;
    public static final int COMPONENT_TYPE = COMPONENT_ID;
    public static final int MODE_EVENTS = COMPONENT_ID;
    public static final int MODE = COMPONENT_ID;
    public static final int KEY = COMPONENT_ID;
    public static final int typeId = COMPONENT_ID;

    private static final int[] NO_DEPENDENCIES = new int[0];

    private final EventDispatcher dispatcher = new EventDispatcher();

    /** The scene renderer's frame count, which the editor's capture command reads to mark a frame. */
    public final FrameCount renderer = new FrameCount();

    /** The frame marked for an internal screenshot; -1 when none is. */
    public long captureFrame = -1;

    /** The number of the frame that the renderer draws. */
    public static final class FrameCount {
        public long frame;
    }

    @Override
    public Component createComponent(final ComponentContainer2 parent, final ComponentId componentId) {
        return null;
    }

    @Override
    public int getComponentId() {
        return COMPONENT_ID;
    }

    @Override
    public int[] getDependencies() {
        return NO_DEPENDENCIES;
    }

    public void subscribe(final SelectionObserver observer) {
        dispatcher.addListener(observer);
    }

    public void register(final SelectionObserver observer) {
        dispatcher.addListener(observer);
    }

    public void addListener(final SelectionObserver observer) {
        dispatcher.addListener(observer);
    }

    public void removeListener(final SelectionObserver observer) {
        dispatcher.removeListener(observer);
    }

    public void post(final Object event) {
        dispatcher.dispatch(event);
    }

    /**
     * Whether the 3D view is placed for a screenshot, told on each mode event: true once the
     * camera (a listener from before) has moved to the screenshot pose, false once it is put back.
     */
    public Observable<Boolean> modeScreenshot() {
        return Observable.create(emitter -> {
            final SelectionObserver<ModeEvent> listener = event -> emitter.onNext(event.restore);
            addListener(listener);
            emitter.setCancellable(() -> removeListener(listener));
        });
    }

    @Override
    public void disposeAll() {
        super.disposeAll();
        dispatcher.clear();
    }
}
