/*
 * Runs as a deferred Supplier that records one finished API call in the shared DownloadProgress
 * counters. It looks up the connector for the endpoint, adds that connector's step count for the
 * call, logs the connector name and returns what reportProgress(false) yields.
 */
package app.api;

import com.talrerel.osmose.core.model.enums.api.APIEndpoint;
import com.talrerel.osmose.core.model.objects.runtime.api.ApiCall;

import checks.Checks;

import io.reactivex.rxjava3.functions.Supplier;

public final class ApiCallTask implements Supplier {
  /**
   * Both fields are checked for null only when get() runs, not at construction.
   */
  public final APIEndpoint endpoint;
  public final ApiCall call;

  public ApiCallTask(APIEndpoint endpoint, ApiCall apiCall) {
    this.endpoint = endpoint;
    this.call = apiCall;
  }

  @Override // functions.Supplier
  public final Object get() {
    APIEndpoint aPIEndpoint = this.endpoint;
    Checks.checkParam(aPIEndpoint, "$endpoint");
    ApiCall apiCall = this.call;
    Checks.checkParam(apiCall, "$call");
    ApiEndpointCalls connector = ApiFacade.INSTANCE.connectorFor(aPIEndpoint);
    // Math.min caps this one increment at totalSteps; the running completedSteps is not clamped
    // here.
    DownloadProgress.completedSteps +=
        Math.min(
            DownloadProgress.countSteps(
                connector,
                apiCall,
                true),
            DownloadProgress.totalSteps);
    DownloadProgress.log("Api finished : " + connector.name);
    return DownloadProgress.reportProgress(false);
  }
}
