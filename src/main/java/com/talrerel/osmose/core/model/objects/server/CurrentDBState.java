/*
 * Mutable holder of four download-progress values with no behaviour; its fields are set and read
 * directly.
 */
package com.talrerel.osmose.core.model.objects.server;

/**
 * The state of the content download that the cache database keeps (its cache_state row).
 */
public class CurrentDBState {
    public boolean isApiDownloadFinished;
    public boolean isPostProcessFinished;
    public long lastJsonSize;
    public long lastEstimatedDocumentSize;
}
