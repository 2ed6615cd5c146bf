package app.frame;

import app.update.UpdateEvent;

/** The frame's update phases (BEGIN_UPDATE, UPDATE) under the name its callers use. */
public final class FrameEvents extends UpdateEvent {
    private FrameEvents() {
    }
}
