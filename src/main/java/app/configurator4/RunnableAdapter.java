/*
 * Wraps a Kotlin Function0 as a java.lang.Runnable; run invokes the action and discards its
 * result.
 */
package app.configurator4;

import kotlin.jvm.functions.Function0;

/**
 * Runs a Kotlin action where a Runnable is expected, as when the toolbox schedules its fullscreen
 * change on an executor. The kind tells the scheduled actions apart.
 */
public final class RunnableAdapter implements Runnable {
    public final Function0<?> action;
    /**
     * Kept for callers to inspect; run never reads it.
     */
    public final int kind;

    public RunnableAdapter(final Function0<?> action, final int kind) {
        this.action = action;
        this.kind = kind;
    }

    @Override
    public void run() {
        action.invoke();
    }
}
