/*
 * One shared instance holds a task queue for each engine event. The constructor fills the map for
 * every event, so a lookup by event never returns null.
 */
package model;

import java.util.ArrayDeque;
import java.util.EnumMap;

import lifecycle.EngineEvent;

/** One-time tasks queued for a step of the 3D loop; the step runs them when it is triggered. */
public final class RenderScheduler {
    public static final RenderScheduler instance = new RenderScheduler();

    public final EnumMap<EngineEvent, ArrayDeque> queues = new EnumMap<>(EngineEvent.class);

    private RenderScheduler() {
        for (final EngineEvent event : EngineEvent.values()) {
            queues.put(event, new ArrayDeque());
        }
    }
}
