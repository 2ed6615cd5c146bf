/*
 * Two static platform helpers: one sets a view's transition visibility, and one turns on session
 * tickets for an SSL socket.
 */
package androidx.transition;

import android.net.ssl.SSLSockets;
import android.view.View;

import javax.net.ssl.SSLSocket;

public abstract class a_2 {

    public static void e(int visibility, View view) {
        view.setTransitionVisibility(visibility);
    }

    public static void i(SSLSocket socket) {
        SSLSockets.setUseSessionTickets(socket, true);
    }
}
