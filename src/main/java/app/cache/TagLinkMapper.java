/*
 * Maps one server tag link into a single-row insert request for tag_links, storing the tag id, the
 * tagged item's id and the taggable type's database value. A record whose taggable type can't be
 * resolved yields an empty request addressed to the endpoint path of the schema given at
 * construction.
 */
package app.cache;

import com.talrerel.osmose.core.model.interfaces.Taggable;
import app.db.TableRequest;
import app.db.ValueCollector;
import app.db.ValueMap;
import checks.Checks;
import com.talrerel.osmose.android.adapters.AdapterHelpers;
import functions.Mapper;
import collections.EmptyLists;

import java.util.ArrayList;

public final class TagLinkMapper implements Mapper {
    /**
     * Used only to name the empty request for an unknown taggable type.
     */
    public final IndexedTableSchema table;

    public TagLinkMapper(IndexedTableSchema indexedTableSchema) {
        this.table = indexedTableSchema;
    }

    @Override
    public Object apply(Object o) {
        ValueMap valueMap = (ValueMap) o;
        Checks.checkNotNullParameter(valueMap, "tagLink");
        Taggable.TaggableType safeFromValue;
        try {
            safeFromValue = Taggable.TaggableType.safeFromValue(valueMap.getString("taggable_type"));
            Checks.checkNotNullExpressionValue(safeFromValue, "safeFromValue(...)");
        } catch (IllegalArgumentException e) {
            // An unknown taggable type yields an empty request
            return new TableRequest(this.table.getEndpointPath(), EmptyLists.EMPTY);
        }
        ValueCollector store = new ValueCollector();
        ArrayList arrayList = new ArrayList();
        store.putLong("tag_id", AdapterHelpers.linkedId(valueMap, "id", store, "_id", "tag_id"));
        store.putLong("taggable_id", valueMap.getLongOrNull("taggable_id"));
        // The stored type is the enum's dbValue, not the raw string from the record.
        store.putString("taggable_type", safeFromValue.dbValue);
        arrayList.add(store);
        return new TableRequest("tag_links", arrayList);
    }
}
