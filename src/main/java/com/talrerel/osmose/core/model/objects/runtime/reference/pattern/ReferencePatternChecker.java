/*
 * Check that ReferencePatternManager uses to decide whether a built reference is kept.
 */
package com.talrerel.osmose.core.model.objects.runtime.reference.pattern;

/**
 * Tells whether a reference made from a pattern can be used.
 */
public interface ReferencePatternChecker {
    boolean isValid(String reference);
}
