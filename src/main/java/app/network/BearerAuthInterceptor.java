/*
 * OkHttp interceptor that sends each request on with an Authorization header of the form Bearer
 * followed by the token given at construction.
 */
package app.network;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import checks.Checks;

public final class BearerAuthInterceptor implements Interceptor {

    public final String token;

    public BearerAuthInterceptor(String str) {
        this.token = str;
    }

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Checks.checkNotNullParameter(chain, "chain");
        Request request = chain.request();
        Request.Builder newBuilder = request.newBuilder();
        StringBuilder headerValue = new StringBuilder("Bearer ");
        headerValue.append(this.token);
        // addHeader adds to any Authorization header already present rather than replacing it, and
        // a null token yields the value Bearer null.
        return chain.proceed(newBuilder.addHeader("Authorization", headerValue.toString()).build());
    }
}
