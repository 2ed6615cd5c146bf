package app.ui;

import app.callback.Action;
import app.ui2.SnackbarRunnable;

import com.talrerel.osmose.android.activities.BaseActivity;

public abstract class UiMessages {
    /**
     * Shows the message on the host's screen for i milliseconds (0: the default length), with an
     * optional action button (str2, action); z lets the user dismiss it. Callable from any thread.
     */
    public static void displayMessage(FragmentHost fragmentHost, String str, int i, String str2, Action action, boolean z) {
        displayMessage$default(fragmentHost, str, i, str2, action, z, 0, null);
    }

    /** The same, not dismissible. */
    public static void displayMessage(FragmentHost fragmentHost, String str, int i, String str2, Action action) {
        displayMessage$default(fragmentHost, str, i, str2, action, false, 0, null);
    }

    /** The same, with no action, not dismissible. */
    public static void displayMessage(FragmentHost fragmentHost, String str, int i) {
        displayMessage$default(fragmentHost, str, i, null, null, false, 28, null);
    }

    /**
     * Bits of i2 pick which arguments fall back to defaults: 2 sets i to 0, 4 str2 to null, 8
     * action to null, 16 z to false.
     */
    public static /* synthetic */ void displayMessage$default(FragmentHost fragmentHost, String str, int i, String str2, Action action, boolean z, int i2, Object obj) {
        if (obj == null) {
            if ((i2 & 2) != 0) {
                i = 0;
            }
            if ((i2 & 4) != 0) {
                str2 = null;
            }
            if ((i2 & 8) != 0) {
                action = null;
            }
            if ((i2 & 16) != 0) {
                z = false;
            }
            // The host must be a BaseActivity, or a ClassCastException is thrown.
            BaseActivity activity = (BaseActivity) fragmentHost;
            // The message is shown on the UI thread, so this may be called from any thread.
            final Action onAction = action;
            activity.runOnUiThread(new SnackbarRunnable(activity, str, i, str2, onAction == null ? null : () -> {
                onAction.run();
                return kotlin.Unit.INSTANCE;
            }, z));
        } else {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: displayMessage");
        }
    }
}
