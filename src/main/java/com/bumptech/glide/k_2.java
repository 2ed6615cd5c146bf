package com.bumptech.glide;

/**
 * An unchecked error with a code: the base of the project version errors (ShortRetryException,
 * LongRetryException), which callers tell apart by their class.
 */
public class k_2 extends RuntimeException {
    public final int code;

    public k_2(String message, int code) {
        super(message);
        this.code = code;
    }
}
