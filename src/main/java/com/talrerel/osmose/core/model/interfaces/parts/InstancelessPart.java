package com.talrerel.osmose.core.model.interfaces.parts;

/**
 * A part as a chooser offers it, before it has an instance in a configuration.
 */
public interface InstancelessPart extends FurniturePart {
}
