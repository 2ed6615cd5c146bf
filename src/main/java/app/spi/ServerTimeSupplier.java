/*
 * Supplies the server time request for the TIME endpoint, built fresh from ServiceSupport on each
 * get with caching turned off.
 */
package app.spi;

import android.content.Context;

import app.android.util.Pair2;
import app.api.ApiFacade;
import app.api.ApiRegistry;
import com.talrerel.osmose.android.services.CacheService;
import com.talrerel.osmose.core.model.enums.api.APIEndpoint;
import io.reactivex.rxjava3.functions.Supplier;
import checks.Checks;
import io.reactivex.rxjava3.core.Flowable;

import java.text.SimpleDateFormat;

/**
 * Provides the first data flowable of the TIME endpoint, as an Observable.
 */
public final class ServerTimeSupplier implements Supplier {

  public final Context context;

  /**
   * The cache service is kept only as its Context.
   */
  public ServerTimeSupplier(CacheService context) {
    super();
    this.context = context;
  }

  @Override
  public final Object get() {
    Context context = this.context;
    Checks.requireParam(context, "$context");
    SimpleDateFormat dateFormat = ServiceSupport.dateFormat;
    ApiFacade registry = ApiFacade.INSTANCE;
    APIEndpoint endpoint = APIEndpoint.TIME;
    registry.getClass();
    // Only the flowable of the first call pair is used and its call is dropped; an empty list
    // fails at index 0.
    Flowable timeRequest = (Flowable) ((Pair2) ServiceSupport.dataFlowables(context, registry.connectorFor(endpoint), false).get(0)).second;
    timeRequest.getClass();
    return timeRequest.toObservable();
  }
}
