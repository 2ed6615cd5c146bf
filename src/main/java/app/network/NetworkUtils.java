/*
 * Exposes one shared OkHttpClient with 60-second connect, read and write timeouts, a second name
 * for it, and a pair for a token and its client, both null at the start. getNetworkType classifies
 * the active network from its capabilities; isNetworkAvailable and isConnected both only ask
 * whether that type is not NO_NETWORK.
 */
package app.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import app.android.util.Pair2;
import app.launch.NetworkType;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The network state of the device and the HTTP clients that the app shares.
 */
public final class NetworkUtils {
    /**
     * The shared client for calls without a token.
     */
    public static final OkHttpClient sharedClient = new OkHttpClient.Builder()
            .connectTimeout(60000L, TimeUnit.MILLISECONDS)
            .readTimeout(60000L, TimeUnit.MILLISECONDS)
            .writeTimeout(60000L, TimeUnit.MILLISECONDS)
            .build();

    /**
     * The same instance as sharedClient, not a second client, so both names share one connection
     * pool and one set of timeouts.
     */
    public static final OkHttpClient client = sharedClient;

    /**
     * The last token (first) and the client built for it (second).
     */
    public static final Pair2 tokenClientCache = new Pair2(null, null);

    private NetworkUtils() {
    }

    /**
     * NO_NETWORK without a network that reaches the internet, MOBILE_CONNECTION on a metered one,
     * OTHER otherwise.
     */
    public static NetworkType getNetworkType(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated the same as having no active network.
        Network network = connMgr == null ? null : connMgr.getActiveNetwork();
        if (network == null) {
            return NetworkType.NO_NETWORK;
        }
        NetworkCapabilities capabilities = connMgr.getNetworkCapabilities(network);
        if (capabilities == null) {
            // Unknown capabilities are reported as OTHER, so isNetworkAvailable returns true in
            // that case.
            return NetworkType.OTHER;
        }
        if (!capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
            return NetworkType.NO_NETWORK;
        }
        // Reached only by networks that reach the internet: a metered mobile link lacks
        // NOT_METERED and gives MOBILE_CONNECTION, while an unmetered Wi-Fi link falls through to
        // OTHER.
        if (!capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED)) {
            return NetworkType.MOBILE_CONNECTION;
        }
        return NetworkType.OTHER;
    }

    public static boolean isNetworkAvailable(Context context) {
        return getNetworkType(context) != NetworkType.NO_NETWORK;
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }
}
