/*
 * Runtime exception that carries an int code beside its message, so a catch block can read the
 * code without parsing text.
 */
package com.bumptech.glide;

/**
 * An unchecked error with a code: the base of the project version errors (ShortRetryException,
 * LongRetryException), which callers tell apart by their class.
 */
public class CodedException extends RuntimeException {
    public final int code;

    public CodedException(String message, int code) {
        super(message);
        this.code = code;
    }
}
