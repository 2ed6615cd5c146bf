/*
 * Turns one photo-version record from an API response into a TableRequest for the photo_versions
 * table. The fileable type and orientation strings are first checked by their enum helpers. A
 * record with a value those helpers reject becomes a request with no rows, so the stream keeps
 * going. PhotoVersionsTable.execute applies it to each element of the response.
 */
package app.media;

import app.db.TableRequest;

import app.db.ValueCollector;

import app.db.ValueMap;

import com.talrerel.osmose.core.model.enums.documents.FileableType;

import com.talrerel.osmose.core.model.enums.documents.ItemOrientation;

import java.util.ArrayList;

import checks.Checks;

import collections.EmptyLists;

import io.reactivex.rxjava3.functions.Function;

public final class PhotoVersionMapper implements Function {

    public final PhotoVersionsTable table;

    public PhotoVersionMapper(PhotoVersionsTable photoVersionsTable) {
        this.table = photoVersionsTable;
    }

    @Override
    public Object apply(Object obj) {
        ValueMap version = (ValueMap) obj;
        PhotoVersionsTable photoVersionsTable = this.table;
        Checks.checkNotNull(version, "version");
        String safeFromValue;
        String safeFromValue2;
        try {
            String stringOrNull = version.getStringOrNull("fileable_type");
            // A null string stays null and is stored as null; only a non-null value rejected by
            // safeFromValue leads to the catch below.
            safeFromValue = stringOrNull != null ? FileableType.safeFromValue(stringOrNull) : null;
            String stringOrNull2 = version.getStringOrNull("orientation");
            safeFromValue2 = stringOrNull2 != null ? ItemOrientation.safeFromValue(stringOrNull2) : null;
        } catch (IllegalArgumentException unused) {
            photoVersionsTable.getClass();
            return new TableRequest("photo_versions", EmptyLists.EMPTY);
        }
        // Each valid record yields exactly one row.
        ArrayList arrayList = new ArrayList();
        ValueCollector valueCollector = new ValueCollector();
        // The record's id becomes the local _id. Required fields use getLong; lang_id uses
        // getLongOrNull, so it may be stored as null.
        valueCollector.putLong("_id", version.getLong("id"));
        valueCollector.putLong("catalog_id", version.getLong("catalog_id"));
        valueCollector.putString("fileable_type", safeFromValue);
        valueCollector.putLong("fileable_id", version.getLong("fileable_id"));
        valueCollector.putLong("lang_id", version.getLongOrNull("lang_id"));
        valueCollector.putString("orientation", safeFromValue2);
        arrayList.add(valueCollector);
        photoVersionsTable.getClass();
        return new TableRequest("photo_versions", arrayList);
    }
}
