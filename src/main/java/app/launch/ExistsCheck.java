/*
 * The static accessor returns the live set itself, so callers add and remove phases directly;
 * LinkedHashSet keeps them in insertion order and holds each phase once.
 */
package app.launch;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Tracks the load phases whose animators are still running; a phase leaves the set when its
 * animation ends or is cancelled.
 */
public final class ExistsCheck {
    private final Set<LoadPhase> activePhases = new LinkedHashSet<>();

    public static Set<LoadPhase> activePhases(ExistsCheck check) {
        return check.activePhases;
    }
}
