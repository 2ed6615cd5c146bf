/*
 * An RxJava error consumer that passes each received Throwable, together with the held opening
 * manager, to showErrorAndFinish.
 */
package app.launch;

import com.talrerel.osmose.android.util.AppOpeningManager;
import io.reactivex.rxjava3.functions.Consumer;

import static checks.Checks.checkNotNullParameter;

public final class OpeningErrorConsumer implements Consumer {
    public final AppOpeningManager openingManager;
    public OpeningErrorConsumer(AppOpeningManager manager) {
        this.openingManager = manager;
    }

    @Override
    public void accept(Object value) {
        // A non-Throwable value fails the cast, and a null value fails the parameter check before
        // the manager is called.
        final Throwable it = (Throwable) value;
        checkNotNullParameter(it, "it");
        AppOpeningManager.showErrorAndFinish(openingManager, it);
    }
}
