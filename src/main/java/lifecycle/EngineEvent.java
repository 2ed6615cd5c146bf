/*
 * Every constant owns one listener list shared by all who register on it. trigger runs those
 * listeners, then empties this constant's queue in the render scheduler. Queued tasks therefore
 * run once, while registered listeners run on every trigger.
 */
package lifecycle;

import java.util.ArrayDeque;
import java.util.ArrayList;

import app.events.SelectionObserver;

import com.badlogic.gdx.Gdx;

import model.RenderScheduler;

/**
 * The steps of the 3D loop and of the AR scene's life, in the order the scene task triggers them;
 * each runs its registered listeners, then the tasks queued for it in the render scheduler.
 */
public enum EngineEvent {
    BEGIN_UPDATE,
    UPDATE,
    END_UPDATE,
    PRE_RENDER,
    BEGIN_RENDER,
    RENDER,
    END_RENDER,
    POST_RENDER,
    NOT_READY,
    AR_KILLED;

    private final ArrayList<Runnable> listeners = new ArrayList<>();

    public void register(final Runnable listener) {
        listeners.add(listener);
    }

    public void unregister(final Runnable listener) {
        listeners.remove(listener);
    }

    /** Adds a listener told of the frame's delta time on each trigger. */
    public void register(final SelectionObserver<Float> listener) {
        register(() -> listener.onUpdate(Gdx.graphics.getDeltaTime()));
    }

    public void trigger() {
        // Iterates a copy so a listener may register or unregister during the run without a
        // ConcurrentModificationException.
        for (final Runnable listener : new ArrayList<>(listeners)) {
            listener.run();
        }
        final ArrayDeque queue = RenderScheduler.instance.queues.get(this);
        // Tasks queued while draining also run in this trigger, since the loop stops only on an
        // empty queue.
        while (!queue.isEmpty()) {
            ((Runnable) queue.pop()).run();
        }
    }
}
