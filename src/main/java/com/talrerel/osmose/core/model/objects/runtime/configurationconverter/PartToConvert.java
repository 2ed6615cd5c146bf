/*
 * Carries a placed part from the configuration to the id writer, keeping the target type next to
 * the instance so the writer has it even when no part exists. The two factories choose where the
 * type comes from: given directly for the old system, or read from the part for the new one.
 */
package com.talrerel.osmose.core.model.objects.runtime.configurationconverter;

import com.talrerel.osmose.core.model.interfaces.Modifiable;
import com.talrerel.osmose.core.model.interfaces.parts.PartInstance;
import com.talrerel.osmose.core.model.objects.server.BasePart;

/**
 * A placed part to write as text: the type of its target, its instance and the part. The old
 * system writes no part, so the part is null there.
 */
final class PartToConvert {
    public final Modifiable.ModifiableType type;
    public final PartInstance partInstance;
    public final BasePart<?, ?> part;

    private PartToConvert(final Modifiable.ModifiableType type, final PartInstance partInstance, final BasePart<?, ?> part) {
        this.type = type;
        this.partInstance = partInstance;
        this.part = part;
    }

    /**
     * The caller supplies the type because there is no part to read it from.
     */
    public static PartToConvert oldSystem(final Modifiable.ModifiableType type, final PartInstance partInstance) {
        return new PartToConvert(type, partInstance, null);
    }

    /**
     * The type is taken from part.modifiableType(), so the part must be non-null here.
     */
    public static PartToConvert fromPart(final PartInstance partInstance, final BasePart<?, ?> part) {
        return new PartToConvert(part.modifiableType(), partInstance, part);
    }
}
