/*
 * CodedException with code 1. The message reaches the superclass before its null check throws.
 */
package app.errors;

import checks.Checks;

import com.bumptech.glide.CodedException;

public final class LongRetryException
extends CodedException {
    public LongRetryException(String detailMessage) {
        super(detailMessage, 1);
        Checks.checkNotNullParameter(detailMessage, "detailMessage");
    }
}
