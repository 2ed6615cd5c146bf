package com.talrerel.osmose.core.model.interfaces.parts;

import app.android.util.Pair2;

import com.talrerel.osmose.core.model.enums.enums_3d.ConfigurationPartType;
import com.talrerel.osmose.core.model.objects.runtime.Configuration;
import com.talrerel.osmose.core.model.objects.server.BaseTarget;
import com.talrerel.osmose.core.model.objects.server.Photo;

/**
 * A part (accessory or shade) put on a furniture's configuration.
 */
public interface FurniturePart extends Comparable<FurniturePart> {
    long id();

    long catalogId();

    ConfigurationPartType partType();

    /**
     * Where the part stands in its configuration.
     */
    PartInstance relationship();

    <TARGET extends BaseTarget> TARGET parentTarget();

    String subtitle();

    String description();

    String nameWithCategories();

    Photo photo();

    void setPhoto(Photo photo);

    Pair2 getFileableInfo();

    void linkTo(Configuration configuration);
}
