/*
 * Shows a toast for the ConfiguratorBridge host at most once every 4000 ms. Messages that arrive
 * sooner are dropped, not queued. The time check and the update run while holding the host's lock,
 * so two runs sharing a host cannot both pass the check. Before a toast is shown, any earlier
 * toast still reachable through host.activityRef is cancelled, and the new one is stored there
 * weakly. While host.appCompatActivity is null, nothing is shown and lastEventTime stays
 * unchanged.
 */
package app.bootstrap;

import android.widget.Toast;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public final class ThrottledToast implements Runnable {

    public final ConfiguratorBridge host;
    public final String message;
    public final boolean longDuration;

    public ThrottledToast(ConfiguratorBridge host, String message, boolean longDuration) {
        this.host = host;
        this.message = message;
        this.longDuration = longDuration;
    }

    @Override
    public final void run() {
        ConfiguratorBridge host = this.host;
        String message = this.message;
        boolean longDuration = this.longDuration;

        synchronized (host) {
            long now = System.currentTimeMillis();
            if (now - host.lastEventTime >= 4000L) {
                Reference<Toast> ref = host.activityRef;
                if (ref != null) {
                    Toast toast = ref.get();
                    if (toast != null) {
                        toast.cancel();
                    }
                }
                host.activityRef = null;

                if (host.appCompatActivity != null) {
                    Toast toast = Toast.makeText(
                            host.appCompatActivity,
                            message,
                            longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT
                    );
                    host.activityRef = new WeakReference<>(toast);
                    host.lastEventTime = now;
                    toast.show();
                }
            }
        }
    }
}
