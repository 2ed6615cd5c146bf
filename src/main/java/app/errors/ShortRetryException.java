package app.errors;

import checks.Checks;

import com.bumptech.glide.k_2;

/**
 * Retry error passing 1 to the base constructor along with the message.
 */
public final class ShortRetryException
extends k_2 {
    public ShortRetryException(String detailMessage) {
        super(detailMessage, 1);
        Checks.checkNotNullParameter(detailMessage, "detailMessage");
    }
}
