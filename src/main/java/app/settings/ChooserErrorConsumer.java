/*
 * Handles a failed chooser load. It shows the error's display message on the controller's
 * activity, switches chooser search off and runs onDone, so the caller is told the load ended even
 * on failure.
 */
package app.settings;

import app.diagnostics.DebugLogs;
import app.diagnostics.ErrorReport2;
import com.talrerel.osmose.android.activities.BaseActivity;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.rxjava3.functions.Consumer;

public final class ChooserErrorConsumer implements Consumer {
    public final ChooserController controller;
    public final Function0 onDone;

    @Override
    public void accept(final Object o) {
        final Throwable t = (Throwable)o;
        Intrinsics.checkNotNullParameter(t, "throwable");
        final BaseActivity activity = this.controller.activity;
        Intrinsics.checkNotNull(activity);
        ErrorReport2.Companion.getClass();
        activity.showError(DebugLogs.displayedError(t).message);
        this.controller.getChooserData().viewConfigurationFlags.searchEnabled = false;
        // Runs last, after the search flag is reset, as the success path does too.
        this.onDone.invoke();
    }

    public ChooserErrorConsumer(final ChooserController controller, final Function0 onDone) {
        this.controller = controller;
        this.onDone = onDone;
    }
}
