package com.talrerel.osmose.core.model.interfaces.parts;

import com.talrerel.osmose.core.model.enums.enums_3d.ConfigurationPartType;

/**
 * A part of a furniture's configuration (an accessory or a shade), ordered among the parts.
 */
public interface FurniturePart extends Comparable<FurniturePart> {

    long id();

    String name();

    ConfigurationPartType partType();
}
