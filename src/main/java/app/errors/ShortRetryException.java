/*
 * CodedException with code 1. A null message reaches the superclass before the null check throws.
 */
package app.errors;

import checks.Checks;

import com.bumptech.glide.CodedException;

public final class ShortRetryException
extends CodedException {
    public ShortRetryException(String detailMessage) {
        super(detailMessage, 1);
        Checks.checkNotNullParameter(detailMessage, "detailMessage");
    }
}
