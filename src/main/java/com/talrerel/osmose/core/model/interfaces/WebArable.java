package com.talrerel.osmose.core.model.interfaces;

import com.talrerel.osmose.core.model.objects.server.Document;

import java.util.List;

/**
 * An item that can be shown in web AR: its model files for the web viewer.
 */
public interface WebArable {
    List<Document> webArFiles();
}
