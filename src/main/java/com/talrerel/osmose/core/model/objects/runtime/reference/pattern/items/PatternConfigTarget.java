/*
 * Wraps one BaseTarget as an immutable, serializable reference-pattern item; withTarget builds a
 * fresh item holding only the given target, so an existing item is never changed.
 */
package com.talrerel.osmose.core.model.objects.runtime.reference.pattern.items;

import com.talrerel.osmose.core.model.objects.server.BaseTarget;

import java.io.Serializable;

/**
 * A reference pattern's item that stands for a target (its config target).
 */
public final class PatternConfigTarget implements Serializable {
    public final BaseTarget target;

    public PatternConfigTarget(final BaseTarget target) {
        this.target = target;
    }

    /** The same item, for the given target. */
    public static PatternConfigTarget withTarget(final PatternConfigTarget item, final BaseTarget target) {
        return new PatternConfigTarget(target);
    }
}
