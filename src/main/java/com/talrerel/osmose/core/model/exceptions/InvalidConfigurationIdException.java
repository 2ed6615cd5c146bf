/*
 * Being an IllegalArgumentException, it is unchecked and caught by any handler of that type. It
 * carries only a message.
 */
package com.talrerel.osmose.core.model.exceptions;

/**
 * Thrown when a configuration id cannot be read into a configuration: its text is not a valid id.
 */
public class InvalidConfigurationIdException extends IllegalArgumentException {
    public InvalidConfigurationIdException(final String message) {
        super(message);
    }
}
