/*
 * Lets callers choose between an item's raw reference and the one its reference pattern gives,
 * with a checker deciding acceptance. hasReferencePattern says whether there is a pattern, and
 * internalReference gives a separate reference.
 */
package com.talrerel.osmose.core.model.interfaces;

import com.talrerel.osmose.core.model.objects.runtime.reference.pattern.ReferencePatternChecker;

/**
 * An item whose reference can come from a reference pattern instead of its raw reference.
 */
public interface ReferencePatternable {

    String reference();

    /** With withPattern, the reference that the pattern gives when the checker accepts it. */
    String reference(boolean withPattern, ReferencePatternChecker referenceChecker);

    String internalReference();

    boolean hasReferencePattern();
}
