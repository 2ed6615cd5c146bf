/*
 * Base for animators that pause and resume in response to a ModeEvent and announce the start and
 * end of an animation through two static queued dispatchers. Each instance registers itself on the
 * EventBus from ComponentRegistry when it is constructed, wrapped in a DispatchListener built with
 * the value 4. The static handleModeEvent is the entry point that forwards an event to the private
 * state handler.
 */
package com.talrerel.osmose.visualization.gdxengine.basics3d.model.manip.animator;

import app.events.EventBus;

import app.events.ModeEvent;

import app.dispatch.QueuedEventDispatcher;

import com.talrerel.toolbox.editiontools.component_manager.ComponentRegistry;

import app.scene4.DispatchListener;

import app.events.EventDispatcher;

public abstract class InnerAnimator {
    /**
     * Static, so every animator dispatches on these same two dispatchers, and the dispatch itself
     * does not identify which instance called.
     */
    public static final QueuedEventDispatcher onBeginAnimation = EventDispatcher.createQueued();
    public static final QueuedEventDispatcher onEndAnimation = EventDispatcher.createQueued();

    public abstract void pause();

    public abstract void resume();

    public static void handleModeEvent(
            InnerAnimator innerAnimator, ModeEvent modeEvent) {
        innerAnimator.handleStateChange(modeEvent);
    }

    /**
     * Registration runs in the base constructor, so the listener receives the instance before any
     * subclass constructor has set its fields.
     */
    public InnerAnimator() {
        ((EventBus) ComponentRegistry.getComponentFactory(EventBus.KEY))
                .addListener(new DispatchListener(this, 4));
    }

    // Pauses the animator while the event is active and resumes it otherwise.
    private void handleStateChange(ModeEvent modeEvent) {
        if (modeEvent.active) {
            pause();
        } else {
            resume();
        }
    }

    public void onAnimationBegin() {
        onBeginAnimation.dispatch();
    }

    public void onAnimationEnd() {
        onEndAnimation.dispatch();
    }
}
