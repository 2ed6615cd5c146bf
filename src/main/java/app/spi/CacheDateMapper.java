/*
 * Caches each server date passing through a stream via Date.cacheDate and emits it unchanged. It
 * also lists the calls for a download task's endpoint, each paired with its data stream.
 */
package app.spi;

import com.talrerel.osmose.core.model.objects.server.Date;

import io.reactivex.rxjava3.functions.Function;
import checks.Checks;
import android.content.Context;
import app.android.util.Pair2;
import app.api.ApiFacade;
import com.talrerel.osmose.core.model.objects.runtime.api.ApiCall;
import downloader.EndpointTask;
import io.reactivex.rxjava3.core.Flowable;
import java.util.List;

public final class CacheDateMapper implements Function {

  public static final CacheDateMapper INSTANCE = new CacheDateMapper();

  /** The calls of the download's endpoint, each with the data it fetches (see ServiceSupport). */
  public static List<Pair2<ApiCall, Flowable<?>>> calls(Context context, EndpointTask download, boolean useCache) {
    return ServiceSupport.dataFlowables(context, ApiFacade.INSTANCE.connectorFor(download.getEndpoint()), useCache);
  }

  @Override
  public Object apply(Object value) {
    Date date = (Date) value;
    Checks.requireParam(date, "date");
    // Caching is only a side effect; downstream steps receive the same date object.
    Date.cacheDate(date);
    return date;
  }

}
