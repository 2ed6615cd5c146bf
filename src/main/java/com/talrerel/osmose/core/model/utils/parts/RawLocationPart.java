/*
 * Immutable, serializable triple that stands for a part without resolving it: the target type, the
 * raw location string and the part id. All three are set once in the constructor and never
 * checked.
 */
package com.talrerel.osmose.core.model.utils.parts;

import com.talrerel.osmose.core.model.interfaces.Modifiable;

import java.io.Serializable;

/**
 * A part stored as raw data: the type of its target, its location as written by
 * ConfigurationConverter.partInstanceToRawLocation, and the part id.
 */
public class RawLocationPart implements Serializable {
    public final Modifiable.ModifiableType type;
    public final String location;
    public final long id;

    public RawLocationPart(final Modifiable.ModifiableType type, final String location, final long id) {
        this.type = type;
        this.location = location;
        this.id = id;
    }
}
