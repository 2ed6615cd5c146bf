package com.talrerel.osmose.core.model.interfaces;

/**
 * A tag (server or local).
 */
public interface Tag {
    long id();

    String name();
}
