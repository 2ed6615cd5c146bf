/*
 * Runs operations against an owner object. While no owner is attached, operations are queued.
 * Setting an owner runs the queued operations in the order they were added. post and update are
 * perform with the result dropped.
 */
package base;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * Base of the controllers that a presenter holds: each operation is a function of the owner (the
 * presenter). While an owner is attached an operation runs at once and its result is returned;
 * before that, operations wait in order and run when the owner is set.
 */
public abstract class Serializer {
    /** What the subclass was built with (its kind number, or the object it reads from). */
    public final Object kind;

    /**
     * A null owner means detached, and perform queues operations while it is null.
     */
    private Object owner;

    /**
     * The queue is guarded by its own monitor, not by the owner.
     */
    private final List<Function1<Object, ?>> pending = new ArrayList<>();

    protected Serializer(final Object kind) {
        this.kind = kind;
    }

    protected Serializer() {
        this(null);
    }

    public final Object getOwner() {
        return owner;
    }

    /** Attaching an owner runs the operations that waited for one; null detaches it. */
    public final void setOwner(final Object owner) {
        this.owner = owner;
        if (owner == null) {
            return;
        }
        final List<Function1<Object, ?>> waiting;
        // The queue is copied and cleared under the lock, and its operations run outside the lock.
        // An operation can therefore queue more work without deadlocking.
        synchronized (pending) {
            waiting = new ArrayList<>(pending);
            pending.clear();
        }
        for (final Function1<Object, ?> operation : waiting) {
            // Results of the queued operations are discarded.
            operation.invoke(owner);
        }
    }

    /** Runs the operation on the owner and returns its result, or queues it (null) without one. */
    @SuppressWarnings("unchecked")
    public final Object perform(final Function1<?, ?> operation) {
        // The owner is read only once, so the check and the call see the same owner.
        final Object current = owner;
        if (current == null) {
            synchronized (pending) {
                pending.add((Function1<Object, ?>) operation);
            }
            // A queued operation also returns null, which looks the same as an operation that
            // returned null.
            return null;
        }
        return ((Function1<Object, ?>) operation).invoke(current);
    }

    public final void post(final Function1<?, ?> operation) {
        perform(operation);
    }

    public final void update(final Function1<?, ?> operation) {
        perform(operation);
    }
}
