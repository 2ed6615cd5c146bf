package app.http;

import io.ktor.client.HttpClient;
import io.ktor.client.HttpClientKt;
import io.ktor.client.engine.cio.CIO;

/**
 * Holds one shared HTTP client built once at class load with a CIO engine, configured through the
 * client's configuration block; the engine is closed once the client's job completes.
 */
public abstract class ClientHolder {

    public static final HttpClient client = HttpClientKt.HttpClient(CIO.INSTANCE, HttpClientConfigBlock.INSTANCE);

    public static HttpClient getClient() {
        return client;
    }
}
