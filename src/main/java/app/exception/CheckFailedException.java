package app.exception;

import ue.a_2;

public final class CheckFailedException extends RuntimeException {
    public static final CheckFailedExceptionCompanion companion;
    
    static {
        companion = new CheckFailedExceptionCompanion(null);
    }
    
    /**
     * Rejects a null message through the check helper before the superclass gets it.
     */
    public CheckFailedException(final String detailMessage) {
        super(detailMessage);
        a_2.q(detailMessage, "detailMessage");
    }
}
