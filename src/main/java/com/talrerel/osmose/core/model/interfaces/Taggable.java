package com.talrerel.osmose.core.model.interfaces;

import java.util.Collection;

/**
 * An item that carries tags.
 */
public interface Taggable<T> {
    long id();

    Collection<T> tags();

    TaggableType taggableType();

    enum TaggableType {
        FURNITURE,
        ACCESSORY,
        SHADE,
        PROJECT
    }
}
