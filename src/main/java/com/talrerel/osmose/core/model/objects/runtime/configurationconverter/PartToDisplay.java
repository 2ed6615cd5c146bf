/*
 * Describes one placement to replay while a configuration is rebuilt from its id. The place is
 * given by type, instance and parent, and the part by exactly one of three names. Each factory
 * sets one naming field and leaves the other empty, and usesConfigChoice says how to read
 * partAsText. A consumer checks partId first, since fromId is the only path that sets it, then
 * uses the flag to choose between a reference lookup and a config-choice lookup.
 */
package com.talrerel.osmose.core.model.objects.runtime.configurationconverter;

import com.talrerel.osmose.core.model.interfaces.Modifiable;
import com.talrerel.osmose.core.model.interfaces.parts.PartInstance;

import java.io.Serializable;

/**
 * A part to put on a place of a configuration being rebuilt: the place (type of target, instance,
 * parent modifiable) and the part, named by its id, its reference or its configuration choice.
 */
public final class PartToDisplay implements Serializable {
    public final Modifiable.ModifiableType type;
    public final PartInstance partInstance;
    public final Modifiable parent;
    /**
     * Id of the part; null when it is named by text.
     */
    public final Long partId;
    /**
     * Reference or configuration choice of the part; null when it is named by id.
     */
    public final String partAsText;
    /**
     * Whether partAsText is a configuration choice rather than a reference.
     */
    public final boolean usesConfigChoice;

    private PartToDisplay(final Modifiable.ModifiableType type, final PartInstance partInstance, final Modifiable parent,
            final Long partId, final String partAsText, final boolean usesConfigChoice) {
        this.type = type;
        this.partInstance = partInstance;
        this.parent = parent;
        this.partId = partId;
        this.partAsText = partAsText;
        this.usesConfigChoice = usesConfigChoice;
    }

    /**
     * The id arrives as a primitive long, so partId is never null for parts built here, and
     * partAsText is always null.
     */
    public static PartToDisplay fromId(final Modifiable.ModifiableType type, final PartInstance partInstance,
            final Modifiable parent, final long partId) {
        return new PartToDisplay(type, partInstance, parent, partId, null, false);
    }

    /**
     * Sets the flag to false, so partAsText is read as a reference; partId stays null.
     */
    public static PartToDisplay fromReference(final Modifiable.ModifiableType type, final PartInstance partInstance,
            final Modifiable parent, final String reference) {
        return new PartToDisplay(type, partInstance, parent, null, reference, false);
    }

    /**
     * Same shape as fromReference, but with the flag set to true so partAsText is read as a
     * configuration choice.
     */
    public static PartToDisplay fromConfigChoice(final Modifiable.ModifiableType type, final PartInstance partInstance,
            final Modifiable parent, final String configChoice) {
        return new PartToDisplay(type, partInstance, parent, null, configChoice, true);
    }
}
