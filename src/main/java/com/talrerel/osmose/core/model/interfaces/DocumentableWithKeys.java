/*
 * Adds the list of keys the item accepts, and a setter that stores one document under a given key.
 */
package com.talrerel.osmose.core.model.interfaces;

import com.talrerel.osmose.core.model.objects.server.Document;

import java.util.List;

/**
 * An item whose documents are set by key (file type).
 */
public interface DocumentableWithKeys extends Documentable {
    List<String> documentKeys();

    void setDocument(String key, Document document);
}
