/*
 * Holds a part described only by text, for writing into a partial configuration id. Nothing here
 * looks anything up, so the references are stored exactly as given.
 */
package com.talrerel.osmose.core.model.objects.runtime.configurationconverter;

import com.talrerel.osmose.core.model.interfaces.Modifiable;

import java.io.Serializable;
import java.util.List;

/**
 * A part named only by references, to write into a partial configuration id: the type of its
 * target, the parent target references (outermost first), the last target and the item reference.
 */
public final class RawPartInfo implements Serializable {
    public final Modifiable.ModifiableType modifiableType;
    /**
     * Kept as the caller's list, not a copy; changes the caller makes later show through here.
     */
    public final List<String> parentTargets;
    public final String lastTarget;
    public final String itemReference;

    public RawPartInfo(final Modifiable.ModifiableType modifiableType, final List<String> parentTargets,
            final String lastTarget, final String itemReference) {
        this.modifiableType = modifiableType;
        this.parentTargets = parentTargets;
        this.lastTarget = lastTarget;
        this.itemReference = itemReference;
    }
}
