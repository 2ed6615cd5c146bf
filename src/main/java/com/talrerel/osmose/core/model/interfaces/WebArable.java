/*
 * Adds the AR file list to Documentable's lookup info and filled flag.
 */
package com.talrerel.osmose.core.model.interfaces;

import com.talrerel.osmose.core.model.objects.server.Document;

import java.util.List;

/**
 * Something that can be shown in web AR, through its AR files.
 */
public interface WebArable extends Documentable {
    List<Document> webArFiles();
}
