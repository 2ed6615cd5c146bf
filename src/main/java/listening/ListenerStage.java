/*
 * Scene stage that keeps its own listener set and update signal, creates single and linked
 * handlers, and sends a pending update out as a message. Callers set updatePending; flushUpdate
 * then dispatches a snapshot of the render context's source together with a payload built from the
 * context state. dispose tears down the context, then the listeners, then the signal.
 */
package listening;

import android.support.v4.media.m_2;

import events.EventListener;

import handlers.LinkedHandler;
import handlers.SingleHandler;

import java.util.List;

import payloads.Payload;

import processing.Handler;
import processing.HandlerOptions;
import processing.Source;

import rendering.RenderContext;

import signals.ListenerSet;
import signals.Signal;
import signals.SignalBase;

import com.badlogic.gdx.scenes.scene2d.Stage;

public final class ListenerStage extends Stage {
    public boolean updatePending;
    public Signal updateSignal = new Signal();
    public ListenerSet listeners = new ListenerSet();

    public ListenerStage() {
        super(4);
    }

    @Override
    public final void addListeners(EventListener... newListeners) {
        listeners.addAll(newListeners);
    }

    @Override
    public final SingleHandler createHandler(Payload payload, HandlerOptions options) {
        return new SingleHandler(payload, options, 1);
    }

    @Override
    public final Handler createLinkedHandler(Payload payload, HandlerOptions options, Payload linkedPayload) {
        return new LinkedHandler(payload, options, linkedPayload, 1);
    }

    public final void flushUpdate() {
        if (updatePending) {
            Source source = ((RenderContext) context).source;
            if (source != null) {
                // The flag is cleared only once a source exists, so a flush made while the source
                // is still null leaves the update pending for a later call.
                updatePending = false;
                updateSignal.dispatch(new UpdateMessage(source.snapshot(true),
                        Payload.of(3, (List) ((m_2) ((RenderContext) context).state.holder).c)));
            }
        }
    }

    public final void dispose() {
        ((RenderContext) context).dispose();
        ListenerSet listeners = this.listeners;
        if (listeners != null) {
            listeners.dispose();
        }
        SignalBase updateSignal = this.updateSignal;
        if (updateSignal != null) {
            updateSignal.dispose();
        }
        // Both fields are nulled after disposal, so the null checks above skip them if dispose
        // runs a second time.
        this.listeners = null;
        this.updateSignal = null;
    }
}
