/*
 * Hands out Retrofit ApiService instances per fetch mode and caches them in a shared concurrent
 * map. CACHED services are built once on the shared network client and returned at once. DIRECT
 * services are reused only while the token held by directClient is unexpired. Otherwise a token
 * stream is built on the io scheduler and mapped through AuthenticatedServiceFactory, which builds
 * the service and puts it back in the map. directClient must be set before any DIRECT request.
 */
package app.spi;

import com.talrerel.osmose.android.api.ApiService;
import com.talrerel.osmose.android.api.SpiAuthentication;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import app.android.cache.PayloadHolder;
import app.network.NetworkUtils;
import auth.CacheEntry;
import checks.Checks;
import reactive.PreparedData;
import schedulers.ItemExtractor;
import app.api3.CacheDatabase;
import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Observable;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class ApiServices {

  public static PayloadHolder directClient;
  public static SpiAuthentication authentication;
  public static CacheDatabase cacheStore;

  /**
   * Keyed by FetchMode; written here for CACHED and by AuthenticatedServiceFactory for DIRECT.
   */
  public static final ConcurrentHashMap services = new ConcurrentHashMap();
  public static final Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
      .baseUrl(ServerAddress.of("https://api.example/api/v7/"))
      .addConverterFactory(GsonConverterFactory.create())
      .addCallAdapterFactory(RxJava3CallAdapterFactory.create());

  public static Retrofit.Builder getRetrofitBuilder() {
    return retrofitBuilder;
  }

  public static ConcurrentMap getServices() {
    return services;
  }

  public static PreparedData serviceFor(FetchMode mode) {
    Checks.requireParam(mode, "mode");
    ConcurrentHashMap services = ApiServices.services;
    boolean needsService;
    if (services.get(mode) != null) {
      if (mode == FetchMode.DIRECT) {
        // a cached DIRECT service is only reused while its token is still valid
        PayloadHolder holder = directClient;
        Checks.checkNotNull(holder);
        boolean hasValidToken;
        synchronized (holder) {
          Object payload = holder.tertiary;
          if ((CacheEntry) payload != null) {
            CacheEntry token = (CacheEntry) payload;
            Checks.checkNotNull(token);
            // Valid only strictly before expiry: an expiryTime 5000 ms ahead keeps the cached
            // service, while an expiry equal to the current time forces a rebuild.
            hasValidToken = System.currentTimeMillis() < token.expiryTime;
          } else {
            hasValidToken = false;
          }
        }
        needsService = !hasValidToken;
      } else {
        needsService = false;
      }
    } else {
      needsService = true;
    }
    if (needsService) {
      if (mode == FetchMode.CACHED) {
        // The shared builder's client is set right before each build, since DIRECT builds set a
        // different client on the same builder.
        ApiService service = retrofitBuilder.client(NetworkUtils.sharedClient).build().create(ApiService.class);
        Checks.checkNotNullExpressionValue(services, "SERVICES");
        services.put(mode, service);
        return PreparedData.of(service);
      }
      PayloadHolder holder = directClient;
      Checks.checkNotNull(holder);
      androidx.core.view.inputmethod.a_2 tokenSource = new androidx.core.view.inputmethod.a_2(holder, 22);
      Observable source = Flowable.create(tokenSource, BackpressureStrategy.BUFFER).toObservable()
          .subscribeOn(ItemExtractor.ioScheduler);
      AuthenticatedServiceFactory factory = new AuthenticatedServiceFactory(mode);
      // The factory runs, and so caches the new service, only when the source emits a token.
      return PreparedData.from(source.map(factory));
    }
    Object service = services.get(mode);
    Checks.checkNotNull(service);
    return PreparedData.of(service);
  }

}
