/*
 * A getter and setter pair for the single VideoFile the item holds.
 */
package com.talrerel.osmose.core.model.interfaces;

import com.talrerel.osmose.core.model.objects.server.VideoFile;

/**
 * An item that holds one video.
 */
public interface VideoableSingle {
    VideoFile videoFile();

    void setVideo(VideoFile videoFile);
}
