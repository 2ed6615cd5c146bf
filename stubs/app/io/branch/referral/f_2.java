/*
 * Stand-in for the deep-link SDK's session builder (see h_2). The app sets the link data (c) and its callback
 * (a), then starts the session (a()). No deep-link service runs here: the session starts with no link, and the
 * callback is not called, so the app goes on through its own timeout path.
 */
package io.branch.referral;

import android.app.Activity;
import android.net.Uri;

public class f_2 {
    public Uri c;
    public Object a;

    public f_2(Activity activity, Object unused) {
    }

    /** Starts the session: the shared instance's state becomes initialised. */
    public void a() {
        final h_2 branch = h_2.n();
        if (branch != null) {
            branch.j = g.INITIALISED;
        }
    }
}
