/*
 * Shared view of accessories and shades as parts of a furniture. It gives identity, part type,
 * catalog id and categories, and the PartInstance that says where the part stands, with its parent
 * target. It adds display texts, one photo through PhotoableSingle, and model documents through
 * Modelable. Being Comparable, parts can be sorted, and linkTo ties a part to the configuration it
 * stands in.
 */
package com.talrerel.osmose.core.model.interfaces.parts;

import com.talrerel.osmose.core.model.enums.enums_3d.ConfigurationPartType;
import com.talrerel.osmose.core.model.interfaces.Modelable;
import com.talrerel.osmose.core.model.interfaces.photos.PhotoableSingle;
import com.talrerel.osmose.core.model.objects.runtime.Configuration;
import com.talrerel.osmose.core.model.objects.server.BaseTarget;

import java.util.List;

/**
 * A part of a furniture's configuration (an accessory or a shade), ordered among the parts: where
 * it stands (its instance and parent target), its texts, photo and models.
 */
public interface FurniturePart extends Comparable<FurniturePart>, Modelable, PhotoableSingle<FurniturePart> {

    long id();

    String name();

    ConfigurationPartType partType();

    long catalogId();

    List<String> categories();

    PartInstance relationship();

    <TARGET extends BaseTarget> TARGET parentTarget();

    String subtitle();

    String nameWithCategories();

    String description();

    /**
     * Links the part to the configuration it stands in.
     */
    void linkTo(Configuration configuration);
}
