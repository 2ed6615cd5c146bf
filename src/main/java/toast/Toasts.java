/*
 * A one-call wrapper over Toast.makeText that uses the short duration.
 */
package toast;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a short toast with the given message.
 */
public final class Toasts {
    private Toasts() {
    }

    /**
     * Toast needs a thread with a Looper, so call this from the main thread.
     */
    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
