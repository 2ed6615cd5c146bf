package app.errors;

import checks.Checks;

import com.bumptech.glide.k_2;

/**
 * Retry error passing 1 to the base constructor, the same as ShortRetryException.
 */
public final class LongRetryException
extends k_2 {
    public LongRetryException(String detailMessage) {
        super(detailMessage, 1);
        Checks.checkNotNullParameter(detailMessage, "detailMessage");
    }
}
