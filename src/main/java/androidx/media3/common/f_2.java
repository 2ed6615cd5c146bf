package androidx.media3.common;

import app.command.ErrorListener;
import app.core.ServiceLocator;
import app.diagnostics.ErrorReport2;

/**
 * The app's small callbacks merged under one name; {@link #a} tells them apart. Kinds 3 and 4
 * report a failed capture display or mask load as an internal error, 5 a failed multi-selection
 * display switch.
 */
public final class f_2 implements ErrorListener {
    public final int a;

    public f_2(final int a) {
        this.a = a;
    }

    @Override
    public void onError(final Exception exc) {
        switch (a) {
            case 3:
            case 4:
            case 5:
                ServiceLocator.getAppImplementation().report(ErrorReport2.internalError(exc).error);
                break;
            default:
                throw new IllegalStateException("Unknown callback kind " + a);
        }
    }
}
