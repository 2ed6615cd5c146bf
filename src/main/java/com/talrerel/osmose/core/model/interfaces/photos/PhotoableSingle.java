/*
 * Single-photo counterpart of PhotoableMultiple: implementations hold one Photo, read and replaced
 * through photo and setPhoto, and the documents-filled flag.
 */
package com.talrerel.osmose.core.model.interfaces.photos;

import com.talrerel.osmose.core.model.interfaces.Documentable;

import com.talrerel.osmose.core.model.objects.server.Photo;

/**
 * An item shown with one photo. T is the type of the item.
 */
public interface PhotoableSingle<T> extends Documentable {
    boolean areDocumentsFilled();

    void setDocumentsFilled();

    Photo photo();

    void setPhoto(Photo photo);
}
