/*
 * Applies the list of server JSON files to the registered API connectors. The registry groups the
 * files by endpoint, and any required endpoint with no files aborts with CheckFailedException.
 * Each endpoint that has files then gets its cachedJsonCalls replaced by one TALREREL GET call per
 * file. Only after that does DownloadProgress prepare sizes, and the function returns Unit so it
 * can sit in a stream chain.
 */
package app.api;

import app.android.util.Pair2;
import app.exception.CheckFailedException;
import app.text.Strings2;

import com.talrerel.osmose.core.model.enums.api.APIEndpoint;
import com.talrerel.osmose.core.model.enums.api.ApiCallMode;
import com.talrerel.osmose.core.model.enums.api.ApiType;
import com.talrerel.osmose.core.model.objects.runtime.api.ApiCall;

import kotlin.Unit;

import checks.Checks;

import app.android.util.CollectionUtils;

import kotlin.sequences.SequencesKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.rxjava3.functions.Function;

public final class ServerJsonsHandler implements Function {
  public final ApiRegistry loader;

  public ServerJsonsHandler(ApiRegistry apiRegistry) {
    this.loader = apiRegistry;
  }

  @Override // functions.Function
  public final Object apply(Object obj) {
    List list = (List) obj;
    Checks.checkParam(list, "jsonData");
    LinkedHashMap linkedHashMap = new LinkedHashMap();
    // The map is filled in place, keyed by APIEndpoint, with each value a list of Pair2 holding a
    // file's string and its Long.
    this.loader.collectJsonFiles(list, linkedHashMap);
    Iterator it = ApiFacade.INSTANCE.endpoints().iterator();
    while (true) {
      boolean hasNext = it.hasNext();
      if (!hasNext) break;
      APIEndpoint next = (APIEndpoint) it.next();
      // All endpoints are checked before any connector changes, so a missing required endpoint
      // leaves every connector's cached calls untouched. Example: a required endpoint absent from
      // the files throws "No data for <apiName> in server jsons.".
      if (next.isRequired && !linkedHashMap.containsKey(next)) {
        throw new CheckFailedException(
            Strings2.appendStringsTo(
                new StringBuilder("No data for "),
                next.apiName,
                " in server jsons."));
      }
    }
    Iterator itB = linkedHashMap.entrySet().iterator();
    while (itB.hasNext()) {
      Map.Entry entry = (Map.Entry) itB.next();
      APIEndpoint aPIEndpoint = (APIEndpoint) entry.getKey();
      List<Pair2<String, Long>> list3 = (List) entry.getValue();
      ApiEndpointCalls apiEndpointCalls = ApiFacade.INSTANCE.connectorFor(aPIEndpoint);
      Checks.checkParam(list3, "toAdd");
      ArrayList arrayList = apiEndpointCalls.cachedJsonCalls;
      // Cleared before refilling so a repeated run does not duplicate calls; endpoints absent from
      // the map keep their previous cached calls.
      arrayList.clear();
      for (Pair2<String, Long> pair2 : list3) {
        // The pair's string and Long become the call's third and fourth arguments; the last three
        // are left null.
        arrayList.add(
            new ApiCall(
                ApiType.TALREREL,
                ApiCallMode.GET,
                pair2.first,
                pair2.second,
                null,
                null,
                null));
      }
      SequencesKt.toList(
          SequencesKt.filter(
              SequencesKt.map(CollectionUtils.asSequence(list3), ExistsCheck.INSTANCE),
              NonNullSizeFilter.INSTANCE));
    }
    DownloadProgress progress = DownloadProgress.INSTANCE;
    DownloadProgress.log("Handle jsons");
    // Runs only after every connector in the map has been refilled.
    progress.prepareSizes();
    return Unit.INSTANCE;
  }
}
