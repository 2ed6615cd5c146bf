/*
 * Gives an item shown as an album two derived photo paths, mainPhoto and schematicPhoto, both read
 * from photos() and resolved through Model.files().filePathOrUrl; implementations keep the
 * documents-filled flag.
 */
package com.talrerel.osmose.core.model.interfaces.photos;

import com.talrerel.osmose.core.model.application.Model;
import com.talrerel.osmose.core.model.interfaces.Documentable;

import com.talrerel.osmose.core.model.objects.server.Photo;

import java.util.List;

/**
 * An item shown with several photos (an album). T is the type of the item.
 */
public interface PhotoableMultiple<T> extends Documentable {
    boolean areDocumentsFilled();

    void setDocumentsFilled();

    List<Photo> photos();

    /**
     * Path or url of the first photo; null without photos.
     */
    default String mainPhoto() {
        final List<Photo> photos = photos();
        // photos() must not return null, since isEmpty is called on it directly.
        return photos.isEmpty() ? null : Model.files().filePathOrUrl(photos.get(0).asDocument());
    }

    /**
     * Path or url of the second photo, the main photo when there is none.
     */
    default String schematicPhoto() {
        final List<Photo> photos = photos();
        // With one photo this falls back to mainPhoto; with three photos it takes the second one.
        return photos.size() > 1 ? Model.files().filePathOrUrl(photos.get(1).asDocument()) : mainPhoto();
    }
}
