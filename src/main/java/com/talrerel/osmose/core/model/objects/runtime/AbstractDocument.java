/*
 * Accessors only; each implementation decides where the id, url and change time come from.
 */
package com.talrerel.osmose.core.model.objects.runtime;

/**
 * A document of the server, as stored or as downloaded: its server id, url and last change.
 */
public interface AbstractDocument {

    long serverId();

    String url();

    /** When the document last changed on the server, in milliseconds since the epoch. */
    long modifiedDate();
}
