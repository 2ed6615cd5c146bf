/*
 * Unchecked, as a subclass of IllegalArgumentException, so handlers of that type also catch it. It
 * carries only its message.
 */
package com.talrerel.osmose.core.model.exceptions;

/**
 * Thrown when a configuration id cannot be read into a configuration: a target it names is not found.
 */
public class TargetNotFoundException extends IllegalArgumentException {
    public TargetNotFoundException(final String message) {
        super(message);
    }
}
