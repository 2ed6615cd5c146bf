package app.update;

import app.events.EventDispatcher;
import app.lifecycle.LifecycleEvents;

import com.badlogic.gdx.Gdx;

/**
 * The phases of each frame's update: BEGIN_UPDATE, then UPDATE, both fired with the frame's delta
 * time each time the application renders.
 */
public class UpdateEvent {
    public static final EventDispatcher BEGIN_UPDATE = EventDispatcher.create();
    public static final EventDispatcher UPDATE = EventDispatcher.create();

    static {
        LifecycleEvents.rendered.register(frame -> {
            final Float deltaTime = Gdx.graphics.getDeltaTime();
            BEGIN_UPDATE.dispatch(deltaTime);
            UPDATE.dispatch(deltaTime);
        });
    }
}
