/*
 * Stand-in for the deep-link SDK's session object (io.branch.referral, under the short names the app's code
 * calls). The deep-link service is an outside service that is not rebuilt here: this keeps the calls the app
 * makes (create once, read the shared instance, switch tracking, reset the session state) and links nothing.
 */
package io.branch.referral;

import android.content.Context;

public class h_2 {
    /** The shared instance; the app creates it once, under a lock on this class. */
    public static h_2 x;

    /** Whether a session is being kept across activities (the app resets the state when it is). */
    public final Tracking v = new Tracking();

    /** The session's state. */
    public g j = g.UNINITIALISED;

    /** Tracking switched off. */
    public boolean trackingDisabled;

    private h_2() {
    }

    /** Creates the instance for the application context and the key that the app reads from its resources. */
    public static h_2 p(Context context, Object key) {
        return new h_2();
    }

    /** The shared instance, or null before the app created it. */
    public static h_2 n() {
        return x;
    }

    /** Switches tracking off (true) or on (false). */
    public void l(boolean disabled) {
        trackingDisabled = disabled;
    }

    public static final class Tracking {
        public boolean a;
    }
}
