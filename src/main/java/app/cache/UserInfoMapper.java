/*
 * Builds the single user_infos row from a user info response. The server id comes from the nested
 * "user" map. The autolog email, language and preview mode come from app state rather than from
 * the JSON. External server settings, store and site codes, and the sales-coefficient flag come
 * from the catalogs value. The row goes out as a one-element list in a TableRequest.
 */
package app.cache;

import collections.ArrayUtils2;
import app.android.util.CollectionUtils;
import app.db.TableRequest;
import app.db.ValueMap;
import app.loader.AutologCredentials;
import io.reactivex.rxjava3.functions.Function;
import kotlin.text.StringsKt;
import com.talrerel.osmose.android.adapters.AdapterHelpers;
import com.talrerel.osmose.core.model.application.Model;
import com.talrerel.osmose.core.model.enums.application.Strings;

import java.util.LinkedHashMap;
import java.util.Map;

public final class UserInfoMapper implements Function {
    public static final UserInfoMapper INSTANCE = new UserInfoMapper();

    @Override
    public final Object apply(Object jsonPart) {
        var param = ((ValueMap) jsonPart);
        var store = AdapterHelpers.createStore(param, "userInfoParam");
        var user = new ValueMap(param.getMap("user"), false);
        // _id is fixed at 1, so every response produces a row with the same primary key.
        Long id = 1L;
        // The longs and booleans maps of the store are written directly instead of through putLong
        // or putBoolean.
        Map longs = store.longs;
        longs.put("_id", id);
        longs.put("server_id", user.getLongOrNull("id"));
        store.putString("autolog_email", AutologCredentials.getAutologCredentials());
        store.putString("language", Model.instance().text(Strings.LANGUAGE_CODE));
        Boolean previewMode = Model.controller().isPreviewModeEnabled();
        LinkedHashMap booleans = store.booleans;
        booleans.put("is_preview_mode", previewMode);
        // The catalogs value, after CollectionUtils.orNull, is treated as one map. When that gives
        // null, the external server columns, store_code, site_code and d_s_coef are all left out
        // of the row.
        var map = (Map) CollectionUtils.orNull(user.getList("catalogs"));
        if (map != null) {
            var collector3 = new ValueMap(map, false);
            String serverUrl = collector3.getStringOrNull("external_server_url");
            // The URL is trimmed of surrounding whitespace, so " abc " is stored as "abc"; a
            // missing URL stays null.
            store.putString("external_server_url", serverUrl != null ? StringsKt.trim(serverUrl).toString() : null);
            store.putString("external_server_login", collector3.getStringOrNull("external_server_login"));
            store.putString("external_server_password", collector3.getStringOrNull("external_server_password"));
            store.putString("store_code", collector3.getStringOrNull("store_code"));
            store.putString("site_code", collector3.getStringOrNull("site_code"));
            // Copies display_sales_coefficient into the booleans map under the short key d_s_coef,
            // with false passed as the third argument.
            AdapterHelpers.putMapEntry(collector3, "display_sales_coefficient", false, booleans, "d_s_coef");
        }
        return new TableRequest("user_infos", ArrayUtils2.listOf(store));
    }
}
