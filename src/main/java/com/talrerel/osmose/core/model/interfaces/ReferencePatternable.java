package com.talrerel.osmose.core.model.interfaces;

import com.talrerel.osmose.core.model.objects.runtime.reference.pattern.ReferencePatternChecker;

/**
 * An item whose reference may be built from a reference pattern.
 */
public interface ReferencePatternable {
    boolean hasReferencePattern();

    /**
     * The reference, built from the pattern when asked to and the item has one.
     */
    String reference(boolean withPattern, ReferencePatternChecker referenceChecker);
}
