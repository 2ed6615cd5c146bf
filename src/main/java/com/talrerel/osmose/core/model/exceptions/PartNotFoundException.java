/*
 * Unchecked, as a subclass of IllegalArgumentException, so handlers of that type also catch it. It
 * carries only a message.
 */
package com.talrerel.osmose.core.model.exceptions;

/**
 * Thrown when a configuration id cannot be read into a configuration: a part it names is not found.
 */
public class PartNotFoundException extends IllegalArgumentException {
    public PartNotFoundException(final String message) {
        super(message);
    }
}
