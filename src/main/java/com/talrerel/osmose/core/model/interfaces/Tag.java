/*
 * Exposes only a tag's numeric id and display name.
 */
package com.talrerel.osmose.core.model.interfaces;

/**
 * A tag that items carry: from the server or made by the user.
 */
public interface Tag {
    long id();

    String name();
}
