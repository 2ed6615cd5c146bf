/*
 * Wraps a Throwable with a flag that says whether the user is told about it, so the model can pass
 * errors to the app's handlers as one value. The wrapper can also log itself.
 */
package com.talrerel.osmose.core.controller.error;

import android.util.Log;

/**
 * Builds the errors that the model hands to the app's error handlers (see the activities'
 * onError).
 */
public final class ErrorBuilder {
    private ErrorBuilder() {
    }

    public static TalrerelError build(final Throwable error, final boolean isSilent) {
        return new TalrerelError(error, isSilent);
    }

    /**
     * An error of the model: its cause and whether the user is told about it.
     */
    public static final class TalrerelError {
        /**
         * Public and final, so an error's cause and silence are fixed once it is built. The cause
         * may be null.
         */
        public final Throwable error;
        public final boolean isSilent;

        public TalrerelError(final Throwable error, final boolean isSilent) {
            this.error = error;
            this.isSilent = isSilent;
        }

        public String message() {
            // A null error gives an empty message. A null localized message gives the text "null",
            // because String.valueOf turns null into it.
            return error == null ? "" : String.valueOf(error.getLocalizedMessage());
        }

        /**
         * Writes the error to the log.
         */
        public void reportError() {
            // Logged at error level together with the throwable, so its stack trace follows the
            // message.
            Log.e("TalrerelError", message(), error);
        }
    }
}
