/*
 * Builds an item's reference from its pattern and its own reference, then lets an optional checker
 * veto the result. The owner and pattern are fixed at construction, and the reference is
 * recomputed on every call, so it follows later changes to the owner's own reference.
 */
package com.talrerel.osmose.core.model.objects.runtime.reference.pattern;

import com.talrerel.osmose.core.model.interfaces.ReferencePatternable;

import java.io.Serializable;

/**
 * Gives an item the reference of its pattern; "{reference}" in the pattern stands for the item's
 * own reference (without pattern).
 */
public final class ReferencePatternManager implements Serializable {
    private final ReferencePatternable owner;
    private final String pattern;

    public ReferencePatternManager(final ReferencePatternable owner, final String pattern) {
        this.owner = owner;
        this.pattern = pattern;
    }

    public String pattern() {
        return pattern;
    }

    /**
     * The pattern's reference, or the item's own reference when the checker refuses it.
     */
    public String reference(final ReferencePatternChecker checker) {
        // The own reference is read without pattern (false) so the pattern is not applied to
        // itself.
        final String ownReference = owner.reference(false, null);
        // Every "{reference}" is replaced. With pattern "X-{reference}" and own reference "123"
        // the result is "X-123"; a null own reference gives "X-", and a pattern without the
        // placeholder is returned unchanged for every item.
        final String reference = pattern.replace("{reference}", ownReference == null ? "" : ownReference);
        // With no checker every built reference is accepted; a refusal returns the own reference,
        // which may be null.
        if (checker != null && !checker.isValid(reference)) {
            return ownReference;
        }
        return reference;
    }
}
