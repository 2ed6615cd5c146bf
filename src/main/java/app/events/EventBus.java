/*
 * Combines three roles: a component factory whose aliases all resolve to COMPONENT_ID, a hub whose
 * subscribe, register and addListener all add to one EventDispatcher, and a screen grabber. After
 * each render the grabber compares captureFrame with renderer.frame. On a match it reads the
 * screen, flips it into a Pixmap and publishes it on screenshotResult, then counts the frame. The
 * constructor hooks the grabber into POST_RENDER, and disposeAll unhooks it and drops the
 * listeners.
 */
package app.events;

import com.talrerel.toolbox.editiontools.component_manager.Component;
import com.talrerel.toolbox.editiontools.component_manager.ComponentBuilder;
import com.talrerel.toolbox.editiontools.component_manager.ComponentContainer2;
import com.talrerel.toolbox.editiontools.component_manager.ComponentFactory2;
import com.talrerel.toolbox.editiontools.component_manager.ComponentId;
import com.talrerel.toolbox.editiontools.component_manager.ComponentRegistry;

import app.render2.ScreenSurface;
import com.badlogic.gdx.graphics.Pixmap;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.subjects.PublishSubject;
import lifecycle.EngineEvent;
import texture.ImageData;

/**
 * The scene's event bus, registered as a component factory so that every part of the scene finds
 * it by id: observers subscribe to it, and {@link #post} hands each event (a {@link ModeEvent}...)
 * to all of them. It creates no component of its own.
 */
public final class EventBus extends ComponentFactory2 {

    /**
     * The builder is registered once, when the class is initialised, and each build makes a new
     * EventBus; every alias below holds this same id.
     */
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

    /** The marked frame, read once drawn, as the screenshot results give it. */
    private final PublishSubject<Pixmap> screenshots = PublishSubject.create();

    /** After each frame: the marked one is read from the screen, then the frame count moves on. */
    private final Runnable frameReader = () -> {
        // The match is tested before the count moves on, so marking frame n reads the frame drawn
        // while renderer.frame was n; -1 matches no frame counted up from 0.
        if (captureFrame == renderer.frame) {
            captureFrame = -1;
            final ImageData image = new ScreenSurface().readPixels();
            final Pixmap pixmap = new Pixmap(image.width, image.height, Pixmap.Format.RGBA8888);
            // RGBA8888 uses four bytes per pixel, so a frame 640 pixels wide has rows of 2560
            // bytes.
            final int row = image.width * 4;
            // GL reads the rows from the bottom up: they are put back top down.
            for (int y = 0; y < image.height; y++) {
                // This limits the source to row y alone, so put copies exactly one row; with
                // height 3, source row 0 lands at destination row 2 and source row 2 at row 0.
                image.pixels.limit((y + 1) * row).position(y * row);
                pixmap.getPixels().position((image.height - 1 - y) * row);
                pixmap.getPixels().put(image.pixels);
            }
            // Rewound so readers of the published Pixmap start at its first byte.
            pixmap.getPixels().rewind();
            screenshots.onNext(pixmap);
        }
        renderer.frame++;
    };

    public EventBus() {
        EngineEvent.POST_RENDER.register(frameReader);
    }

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
            // Each subscription adds its own listener, removes it when disposed, and emits the
            // restore flag of every event posted.
            final SelectionObserver<ModeEvent> listener = event -> emitter.onNext(event.restore);
            addListener(listener);
            emitter.setCancellable(() -> removeListener(listener));
        });
    }

    /** The screenshots of the marked frames (see {@link #captureFrame}). */
    public Observable<Pixmap> screenshotResult() {
        // The subject itself is returned and keeps no past values, so a subscriber must be in
        // place before the marked frame is drawn.
        return screenshots;
    }

    @Override
    public void disposeAll() {
        super.disposeAll();
        // Without this the hook goes on running after every frame once the bus is disposed.
        EngineEvent.POST_RENDER.unregister(frameReader);
        dispatcher.clear();
    }
}
