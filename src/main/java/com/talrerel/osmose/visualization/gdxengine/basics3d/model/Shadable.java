/*
 * Contract between shade logic and scene objects. applyShade takes a texture request and masks and
 * returns a boolean. Attributes are created with or without a name, and updated later by name.
 */
package com.talrerel.osmose.visualization.gdxengine.basics3d.model;

import app.assets5.AssetRequest;
import app.material.MaterialAttributes;
import app.util.InnerArray;

/** A scene object whose materials take shades and shader attribute values. */
public interface Shadable {
    boolean applyShade(AssetRequest texture, InnerArray masks);

    void createAttribute(MaterialAttributes attributes, Object value);

    void createAttribute(String name, MaterialAttributes attributes, Object value);

    void updateAttribute(String name, MaterialAttributes attributes, Object value);
}
