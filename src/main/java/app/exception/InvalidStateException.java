package app.exception;

import ue.a_2;

public final class InvalidStateException extends RuntimeException {
    public static final InvalidStateExceptionCompanion companion;
    
    static {
        companion = new InvalidStateExceptionCompanion(null);
    }
    
    /**
     * Rejects a null message before the superclass stores it.
     */
    public InvalidStateException(final String detailMessage) {
        super(detailMessage);
        a_2.q(detailMessage, "detailMessage");
    }
}
