/*
 * Holds every call planned for one API endpoint, grouped by ApiType, along with the calls read
 * from cached JSON files, and answers which calls to run and how many UI progress steps they take.
 * addCall appends to the per-type list and can recompute the type's per-call step split. callsFor
 * and countUiSteps treat TALREREL apart: they use the cached JSON calls or a single direct call
 * built by buildDirectCall, depending on useCache and the endpoint's cache support.
 * hasTalrerelDiff uses the same flags to tell whether a diff applies.
 */
package app.api;

import com.talrerel.osmose.core.model.application.Model;
import com.talrerel.osmose.core.model.application.ModelAppWrapper;
import com.talrerel.osmose.core.model.enums.api.APIEndpoint;
import com.talrerel.osmose.core.model.enums.api.ApiCallMode;
import com.talrerel.osmose.core.model.enums.api.ApiType;
import com.talrerel.osmose.core.model.enums.application.Strings;
import com.talrerel.osmose.core.model.objects.runtime.api.ApiCall;
import com.talrerel.osmose.core.model.objects.server.UserInfo;

import app.db2.DataAccess;
import app.loader.UserInfoData;

import checks.Checks;

import collections.ArrayUtils;
import collections.EmptyLists;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ApiEndpointCalls implements Serializable {
  /**
   * Filled from outside, for instance by ServerJsonsHandler, which clears and refills it; callsFor
   * returns this same list object, so callers see its live contents.
   */
  public final ArrayList cachedJsonCalls;
  /**
   * Maps each ApiType to its List of ApiCall in insertion order; a type's list is created on the
   * first addCall for that type.
   */
  public final LinkedHashMap callsByType;
  public final APIEndpoint endpoint;
  public final String name;
  public int stepCount;
  /**
   * The types this endpoint must run; countUiSteps and hasTalrerelDiff iterate it, so a type
   * listed twice is counted twice.
   */
  public final ArrayList<ApiType> apiTypes;
  public final boolean useCache;

  public ApiEndpointCalls(APIEndpoint endpoint, boolean useCache) {
    Checks.checkParam(endpoint, "endpoint");
    this.endpoint = endpoint;
    this.useCache = useCache;
    String apiName = endpoint.apiName;
    Checks.checkNotNull(apiName);
    this.name = apiName;
    this.cachedJsonCalls = new ArrayList();
    this.apiTypes = new ArrayList();
    this.callsByType = new LinkedHashMap();
  }

  /**
   * The call must carry a non-null type. The split is recomputed over the whole current list on
   * every call, so adding n calls with doAddStepsCount true rewrites the map n times.
   */
  public final void addCall(ApiCall call, boolean doAddStepsCount) {
    LinkedHashMap linkedHashMap = this.callsByType;
    ApiType key = call.type;
    Checks.checkNotNull(key, "type");
    Object objGetOrPut = linkedHashMap.get(key);
    if (objGetOrPut == null) {
      objGetOrPut = new ArrayList();
      linkedHashMap.put(key, objGetOrPut);
    }
    List list = (List) objGetOrPut;
    list.add(call);
    if (doAddStepsCount) {
      int totalStepsCount = call.type.uiSteps();
      // The split is written into the map that the type returns, not into this object.
      Map<Integer, Integer> map = call.type.preCalculatedSteps();
      // With zero UI steps the split is emptied instead of filled with zeros.
      if (list.isEmpty() || totalStepsCount == 0) {
        map.clear();
      } else {
        // Spread the type's UI steps over its calls; the last call takes the rounding rest.
        int size = list.size();
        double d = (double) totalStepsCount / size;
        int sum = 0;
        double i2 = 0.0;
        for (int i = 0; i < size; i++) {
          // Each call i gets floor((i+1)*d) - floor(i*d) steps, computed incrementally. For 5
          // steps over 3 calls, d is 1.666…, which gives 1, 2 and 2, summing to 5.
          int iFloor = (int) Math.floor(i2);
          i2 += d;
          int i4 = ((int) Math.floor(i2)) - iFloor;
          Integer num = i;
          Integer num2 = i4;
          Checks.checkNotNull(map);
          map.put(num, num2);
        }
        Checks.checkNotNull(map);
        Iterator it = map.entrySet().iterator();
        while (it.hasNext()) {
          Object value = ((Map.Entry) it.next()).getValue();
          Checks.checkNotNull(value);
          sum += (Integer) value;
        }
        // The last entry absorbs the difference only when floating-point accumulation leaves the
        // total off, so the sum always ends equal to uiSteps().
        if (sum != totalStepsCount) {
          int i5 = size - 1;
          Integer num3 = i5;
          Object lastSteps = map.get(Integer.valueOf(i5));
          Checks.checkNotNull(lastSteps);
          Integer num4 = Integer.valueOf(
              totalStepsCount - sum + ((Number) lastSteps).intValue());
          map.put(num3, num4);
        }
      }
    }
  }

  /**
   * For TALREREL with a usable cache, each cached JSON file counts as one step; otherwise a
   * single direct call counts once.
   */
  public final int countUiSteps() {
    int iIntValue = 0;
    for (ApiType apiType : apiTypes) {
      int uiStepsCount = 0;
      if (apiType == ApiType.TALREREL) {
        // Cache use needs both the flag and endpoint support; an empty cache then counts 0 steps.
        if (this.useCache && this.endpoint.isCachedJsonCompatible()) {
          uiStepsCount = this.cachedJsonCalls.size();
        } else {
          uiStepsCount = 1;
        }
      } else {
        // Other types count their fixed uiSteps(), however many calls addCall collected.
        uiStepsCount = apiType.uiSteps();
      }
      iIntValue += uiStepsCount;
    }
    return iIntValue;
  }

  /**
   * TALREREL calls come from the cache or a freshly built direct call; other types use what
   * addCall collected, or an empty list.
   */
  public final List<ApiCall> callsFor(ApiType apiType) {
    Checks.checkParam(apiType, "apiType");
    if (apiType == ApiType.TALREREL) {
      if (this.useCache && this.endpoint.isCachedJsonCompatible()) {
        return this.cachedJsonCalls;
      }
      ApiCall directCall = buildDirectCall();
      // A null direct call yields the shared empty list rather than a list holding null.
      return directCall != null ? ArrayUtils.usingNotNullList(directCall) : EmptyLists.EMPTY;
    }
    List list = (List) this.callsByType.get(apiType);
    // Types never passed to addCall get the shared empty list, not null.
    return list != null ? list : EmptyLists.EMPTY;
  }

  /**
   * Builds the parameter map for the endpoint's direct call. GET-mode endpoints get the cached
   * application id under "application", and the JSONS endpoint gets the secondary user id under
   * "user_id" when it is present. The map keeps insertion order, so "application" precedes
   * "user_id".
   */
  public final ApiCall buildDirectCall() {
    LinkedHashMap linkedHashMap = new LinkedHashMap();
    APIEndpoint aPIEndpoint = this.endpoint;
    if (aPIEndpoint.directCallMode == ApiCallMode.GET) {
      ModelAppWrapper instance = Model.instance();
      String strCachedText = instance.cachedText(Strings.APPLICATION_ID);
      Checks.checkNotNull(strCachedText, "cachedText(...)");
      linkedHashMap.put("application", strCachedText);
    }
    if (aPIEndpoint == APIEndpoint.JSONS) {
      UserInfoData userInfosData = DataAccess.getUserInfosData();
      // loadUserInfo runs before userInfo is read; a null user or id leaves user_id out.
      userInfosData.loadUserInfo();
      UserInfo userInfo = userInfosData.userInfo;
      String str = userInfo != null ? userInfo.secondaryUserId : null;
      if (str != null) {
        linkedHashMap.put("user_id", str);
      }
    }
    return aPIEndpoint.directCall(linkedHashMap);
  }

  /**
   * A diff is possible only when the cache is off, the endpoint supports diffs and TALREREL is
   * among the types.
   */
  public final boolean hasTalrerelDiff() {
    // The cache flag is checked first, so with the cache on, the types are never scanned.
    if (!this.useCache && this.endpoint.isDiffCompatible()) {
      Iterator it = this.apiTypes.iterator();
      while (it.hasNext()) {
        if (((ApiType) it.next()) == ApiType.TALREREL) {
          return true;
        }
      }
    }
    return false;
  }

  @Override
  public final String toString() {
    return this.endpoint + " with apis : " + this.apiTypes;
  }
}
