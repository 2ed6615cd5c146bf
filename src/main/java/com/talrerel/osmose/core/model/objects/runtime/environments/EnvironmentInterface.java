/*
 * Common contract for the pieces of a project environment. The self-referencing type parameter
 * means copyIn, environmentEquals and compareTo take the same concrete type, never a mix of kinds.
 */
package com.talrerel.osmose.core.model.objects.runtime.environments;

/**
 * A part of a project's environment (room, captures ...) that is saved with the project and
 * compared, copied and emptied as a whole.
 */
public interface EnvironmentInterface<T extends EnvironmentInterface<T>> extends Comparable<T> {

    void clear();

    /** Copies this environment's content into the target. */
    void copyIn(T target);

    /**
     * Used instead of equals, alongside environmentHashCode, to compare content.
     */
    boolean environmentEquals(T target);

    int environmentHashCode();

    boolean isEmpty();

    /** The path of the photo that stands for this environment, or null. */
    String mainPhoto();

    void prepareForCreation(boolean wipeIds);

    void removeAllIds();
}
