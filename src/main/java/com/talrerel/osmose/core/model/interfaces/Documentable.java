/*
 * Pairs the item's owner type (String) and id (Long) for the documents lookup with a filled flag.
 * setDocumentsFilled takes no argument, so it can set that flag but never clear it.
 */
package com.talrerel.osmose.core.model.interfaces;

import app.android.util.Pair2;

/**
 * An item whose documents (photos, models, videos ...) are loaded from the documents table: its
 * owner type and id there, and whether its documents were loaded already.
 */
public interface Documentable {
    Pair2<String, Long> getFileableInfo();

    boolean areDocumentsFilled();

    void setDocumentsFilled();
}
