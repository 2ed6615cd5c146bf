/*
 * Runnable that captures an activity, message text, resource id, action label, callback and
 * boolean flag, then shows a snackbar with them when run.
 */
package app.ui2;

import app.launch.ViewUtils;
import checks.Checks;
import com.talrerel.osmose.android.activities.BaseActivity;
import com.talrerel.osmose.android.duvivier.R;
import kotlin.jvm.functions.Function0;

public final class SnackbarRunnable implements Runnable {
    public final String actionLabel;
    public final BaseActivity activity;
    public final Function0 callback;
    public final boolean persistent;
    public final int resId;
    public final String text;

    public SnackbarRunnable(BaseActivity activity, String text, int resId, String actionLabel, Function0 callback, boolean z) {
        this.activity = activity;
        this.text = text;
        this.resId = resId;
        this.actionLabel = actionLabel;
        this.callback = callback;
        this.persistent = z;
    }

    @Override
    public final void run() {
        int i2 = this.resId;
        String str2 = this.actionLabel;
        Function0 function0 = this.callback;
        boolean z = this.persistent;
        BaseActivity activity = this.activity;
        // Only the activity and text are checked, and only at run time. The resource id, action
        // label, callback and flag pass through unchecked to showSnackbar, which targets the
        // snack_container view.
        Checks.checkNotNullParameter(activity, "this$0");
        String text = this.text;
        Checks.checkNotNullParameter(text, "$text");
        ViewUtils.showSnackbar(activity, R.id.snack_container, text, i2, str2, function0, z);
    }
}
