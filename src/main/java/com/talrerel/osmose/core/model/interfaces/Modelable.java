package com.talrerel.osmose.core.model.interfaces;

import com.talrerel.osmose.core.model.objects.server.Document;

import java.util.List;

/**
 * An item that holds 3D model documents.
 */
public interface Modelable extends Documentable {
    /**
     * The mutable list of the item's model documents; loaders add to it.
     */
    List<Document> models();

    /**
     * The model documents of one file type.
     */
    List<Document> models(String fileableType);
}
