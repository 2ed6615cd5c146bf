package com.talrerel.osmose.core.model.objects.runtime.environments;

import java.io.Serializable;

/**
 * One kind of 3D environment of a project (room, captures, white page draft): its content can be
 * compared, copied, cleared and prepared for a new project.
 */
public interface EnvironmentInterface<T> extends Serializable, Comparable<T> {
    boolean isEmpty();

    String mainPhoto();

    void clear();

    void copyIn(T target);

    boolean environmentEquals(T other);

    int environmentHashCode();

    /**
     * Gets the environment ready to be saved as a new project.
     */
    void prepareForCreation(boolean withNewFiles);

    void removeAllIds();
}
