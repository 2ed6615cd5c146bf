/*
 * RxJava Consumer that casts each item to Throwable, rejects null with the Kotlin parameter check,
 * and hands the error to AppOpeningManager.showErrorAndFinish with the stored manager.
 */
package app.launch;

import com.talrerel.osmose.android.util.AppOpeningManager;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.rxjava3.functions.Consumer;

public final class AppOpeningErrorHandler implements Consumer {
    public final AppOpeningManager manager;

    public AppOpeningErrorHandler(AppOpeningManager appOpeningManager) {
        this.manager = appOpeningManager;
    }

    @Override
    public void accept(Object it) {
        Throwable error = (Throwable) it;
        Intrinsics.checkNotNullParameter(error, "it");
        AppOpeningManager.showErrorAndFinish(this.manager, error);
    }
}
