/*
 * The id and display source shared by every kind of frozen-scene capture.
 */
package com.talrerel.osmose.core.model.objects.runtime.environments.captures;

/**
 * A photo the 3D scene can be frozen on: a user or white page capture, or a server capture.
 */
public interface Capture {
    long id();

    /**
     * Path or URL of the photo to show.
     */
    String photoToDisplay();
}
