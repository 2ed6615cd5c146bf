/*
 * Maps an ApiService to the version request for one call, sending the call's URL, whether the
 * download is incremental, and this device's id.
 */
package app.spi;

import android.content.Context;

import com.talrerel.osmose.android.TalrerelApplication;
import com.talrerel.osmose.android.api.ApiService;
import com.talrerel.osmose.core.model.objects.runtime.api.ApiCall;

import app.prefs.AppPreferences;
import io.reactivex.rxjava3.functions.Function;
import checks.Checks;

public final class VersionRequest implements Function {

  public final ApiCall apiCall;
  public final Context context;

  public VersionRequest(ApiCall apiCall, Context context) {
    super();
    this.apiCall = apiCall;
    this.context = context;
  }

  @Override
  public Object apply(Object apiService) {
    Checks.requireParam(apiService, "apiService");
    String url = apiCall.url;
    Checks.checkNotNullExpressionValue(url, "url");
    AppPreferences prefs = AppPreferences.INSTANCE;
    // The request is incremental unless the FULL_DOWNLOAD preference is set; when that flag is
    // true, the request asks for a full download (false).
    boolean incremental = !AppPreferences.getBoolean2(context, "FULL_DOWNLOAD");
    TalrerelApplication.Companion.getClass();
    TalrerelApplication.requireInstance();
    // Needs the running application instance; a null device id fails the check.
    String deviceId = TalrerelApplication.getDeviceId();
    Checks.checkNotNull(deviceId);
    return ((ApiService)apiService).version(url, incremental, deviceId);
  }
}
