package com.talrerel.osmose.core.model.interfaces.photos;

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

    String mainPhoto();

    String schematicPhoto();
}
