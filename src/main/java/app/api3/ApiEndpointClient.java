package app.api3;

import com.talrerel.osmose.core.model.enums.api.ApiMode;
import com.talrerel.osmose.core.model.objects.runtime.api.ApiCall;

import java.util.LinkedHashMap;
import java.util.List;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Completable;

/**
 * A dedicated API Endpoint client to perform both API Calls & parsing on its distant resource.
 */
public interface ApiEndpointClient {
  /**
   * Client for one API endpoint: fetches from the remote resource and parses the returned items.
   */
  public abstract List parseList(List items);

  /**
   * cleanDatabase selects whether stored data is cleared as part of this fetch.
   */
  public abstract Completable fetch(ApiMode mode, boolean cleanDatabase, LinkedHashMap wsParams);

  public abstract List getItems();

  public Completable fetchAll(ApiMode mode, LinkedHashMap wsParams);

  public abstract String getEndpointPath();

  Flowable execute(ApiCall request, Flowable fetched);

  void create();
}
