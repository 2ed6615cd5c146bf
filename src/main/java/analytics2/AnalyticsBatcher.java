/*
 * Posts a list of tracked events to the analytics endpoint as one JSON request, as a suspending
 * call driven by the given continuation. sendBatch forwards its arguments to sendEvents.
 * sendEvents$default does the same but uses 0 for attempt when bit 2 of mask is set. batchClient
 * is a scope on the IO dispatcher for running such sends.
 */
package analytics2;

import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import app.configurator.ApiEndpoint;
import app.configurator.KeyedScope;
import app.configurator.ServiceCaller;
import app.core.AppController;
import app.files.ControllerBase;
import app.network.NetworkUtils;
import kotlin.coroutines.Continuation;

import java.util.List;

import okhttp3.OkHttpClient;

/** Sends tracked events to the backend analytics. */
public final class AnalyticsBatcher {
   public static final AnalyticsBatcher INSTANCE = new AnalyticsBatcher();

   public static final KeyedScope batchClient = new KeyedScope(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()));

   public static final Object sendBatch(AnalyticsBatcher batcher, List events, int attempt, Continuation continuation) {
      return sendEvents(events, attempt, continuation);
   }

   public static Object sendEvents(List events, int attempt, Continuation continuation) {
      // An empty list counts as success without any network work.
      if (events.isEmpty()) {
         return Boolean.TRUE;
      }
      ControllerBase app = (ControllerBase) AppController.Companion.getAppImplementation();
      OkHttpClient client = NetworkUtils.client;
      // When offline, false is returned and no request is made.
      if (!NetworkUtils.isConnected(app.context)) {
         return Boolean.FALSE;
      }
      ServiceCaller caller = ServiceCaller.INSTANCE;
      ApiEndpoint endpoint = ApiEndpoint.ANALYTICS;
      Integer boxedAttempt = attempt;
      // The result comes from executeJsonRequest with TrueResultHandler; as a suspending call it
      // may be the coroutine suspended marker rather than a Boolean.
      return caller.executeJsonRequest(endpoint, new EventsPayload(events), TrueResultHandler.INSTANCE, continuation);
   }

   public static Object sendEvents$default(AnalyticsBatcher batcher, List events, int attempt, Continuation continuation, int mask, Object marker) {
      int actualAttempt = (mask & 2) != 0 ? 0 : attempt;
      return sendEvents(events, actualAttempt, continuation);
   }
}
