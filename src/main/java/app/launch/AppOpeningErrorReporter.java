/*
 * Error consumer for RxJava streams: each received item is cast to Throwable, checked for null,
 * and passed with the stored manager to AppOpeningManager.showErrorAndFinish.
 */
package app.launch;

import com.talrerel.osmose.android.util.AppOpeningManager;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.rxjava3.functions.Consumer;

public final class AppOpeningErrorReporter implements Consumer {
    public final AppOpeningManager manager;

    public AppOpeningErrorReporter(AppOpeningManager appOpeningManager) {
        this.manager = appOpeningManager;
    }

    @Override
    public void accept(Object it) {
        Throwable error = (Throwable) it;
        Intrinsics.checkNotNullParameter(error, "it");
        AppOpeningManager.showErrorAndFinish(this.manager, error);
    }
}
