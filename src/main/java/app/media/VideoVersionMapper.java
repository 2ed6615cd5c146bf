/*
 * Turns one video-version record from an API response into a TableRequest for the video_versions
 * table. Only the orientation is validated. A rejected value yields a request with no rows, so the
 * stream keeps going. The row uses the same columns as photo versions, so both media kinds share
 * one layout.
 */
package app.media;

import app.db.TableRequest;

import app.db.ValueCollector;

import app.db.ValueMap;

import com.talrerel.osmose.core.model.enums.documents.ItemOrientation;

import java.util.ArrayList;

import checks.Checks;

import collections.EmptyLists;

import io.reactivex.rxjava3.functions.Function;

public final class VideoVersionMapper implements Function {

    public final VideoVersionsTable table;

    public VideoVersionMapper(VideoVersionsTable videoVersionsTable) {
        this.table = videoVersionsTable;
    }

    @Override
    public Object apply(Object obj) {
        ValueMap version = (ValueMap) obj;
        VideoVersionsTable videoVersionsTable = this.table;
        Checks.checkNotNull(version, "version");
        String safeFromValue;
        try {
            String stringOrNull = version.getStringOrNull("orientation");
            // A null orientation is stored as null; only a non-null value rejected by
            // safeFromValue leads to the empty request.
            safeFromValue = stringOrNull != null ? ItemOrientation.safeFromValue(stringOrNull) : null;
        } catch (IllegalArgumentException unused) {
            videoVersionsTable.getClass();
            return new TableRequest("video_versions", EmptyLists.EMPTY);
        }
        ArrayList arrayList = new ArrayList();
        ValueCollector valueCollector = new ValueCollector();
        valueCollector.putLong("_id", version.getLong("id"));
        valueCollector.putLong("catalog_id", version.getLong("catalog_id"));
        // The fileable type is fixed to "video" rather than read from the record, and fileable_id
        // comes from the record's video_id field.
        valueCollector.putString("fileable_type", "video");
        valueCollector.putLong("fileable_id", version.getLong("video_id"));
        // lang_id may be absent and is stored as null.
        valueCollector.putLong("lang_id", version.getLongOrNull("lang_id"));
        valueCollector.putString("orientation", safeFromValue);
        arrayList.add(valueCollector);
        videoVersionsTable.getClass();
        return new TableRequest("video_versions", arrayList);
    }
}
