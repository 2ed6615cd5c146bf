/*
 * Turns one downloaded catalog-language link record into an insert request for catalog_lang_links
 * holding a single row. The server id becomes _id, and the catalog, language and fallback language
 * ids are copied as they are.
 */
package app.cache;

import app.db.TableRequest;
import app.db.ValueCollector;
import app.db.ValueMap;
import com.talrerel.osmose.android.adapters.AdapterHelpers;
import io.reactivex.rxjava3.functions.Function;

import java.util.ArrayList;
import java.util.List;

public final class CatalogLangLinkMapper implements Function {

    public static final CatalogLangLinkMapper INSTANCE = new CatalogLangLinkMapper();

    @Override
    public Object apply(Object obj) {
        ValueMap valueMap = (ValueMap) obj;
        ValueCollector collector =
                AdapterHelpers.createStore(valueMap, "link");
        List arrayList = new ArrayList();

        // _id, catalog_id and lang_id are read with getLong, while fallback_lang_id uses
        // getLongOrNull, so only the fallback column can be stored as null.
        collector.putLong("_id",
                valueMap.getLong("id"));
        collector.putLong("catalog_id",
                valueMap.getLong("catalog_id"));
        collector.putLong("lang_id",
                valueMap.getLong("lang_id"));
        collector.putLong("fallback_lang_id",
                valueMap.getLongOrNull("fallback_lang_id"));

        arrayList.add(collector);
        return new TableRequest("catalog_lang_links", arrayList);
    }
}
