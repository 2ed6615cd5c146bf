/*
 * Turns an access token into a Retrofit ApiService for one fetch mode, as the mapping step of the
 * DIRECT path in ApiServices. A single token and OkHttp client pair is kept in a shared cache, and
 * each call builds a fresh service on that client. The service is recorded in the shared services
 * map so later requests can reuse it.
 */
package app.spi;

import com.talrerel.osmose.android.api.ApiService;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import app.android.util.Pair2;
import app.network.BearerAuthInterceptor;
import app.network.NetworkUtils;
import io.reactivex.rxjava3.functions.Function;
import checks.Checks;

public final class AuthenticatedServiceFactory implements Function {

  public final FetchMode mode;

  public AuthenticatedServiceFactory(FetchMode mode) {
    super();
    this.mode = mode;
  }

  @Override
  public Object apply(Object value) {
    String token = (String) value;
    Checks.requireParam(token, "token");
    Retrofit.Builder builder = ApiServices.getRetrofitBuilder();
    Pair2 tokenClientCache = NetworkUtils.tokenClientCache;
    Object cachedToken = tokenClientCache.first;

    // a new client is only built when the token changed or no client is cached yet
    if (cachedToken == null || !Checks.areEqual(cachedToken, token) || tokenClientCache.second == null) {
      OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
          .connectTimeout(60000L, TimeUnit.MILLISECONDS)
          .readTimeout(60000L, TimeUnit.MILLISECONDS)
          .writeTimeout(60000L, TimeUnit.MILLISECONDS);
      // Leaves the bearer interceptor added next as the only one; all three timeouts are 60
      // seconds.
      clientBuilder.interceptors().clear();
      clientBuilder.addInterceptor(new BearerAuthInterceptor(token));
      tokenClientCache.second = clientBuilder.build();
      tokenClientCache.first = token;
    }

    Object client = tokenClientCache.second;
    Checks.checkNotNullExpressionValue(client, "second");
    ApiService apiService = builder.client((OkHttpClient) client).build().create(ApiService.class);
    Map services = ApiServices.getServices();
    Checks.checkNotNullExpressionValue(services, "access$getSERVICES$p(...)");
    // Stored under the mode so ApiServices.serviceFor returns it for as long as the token stays
    // valid.
    services.put(this.mode, apiService);
    return apiService;
  }

}
