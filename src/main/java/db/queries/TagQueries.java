/*
 * Declares the tag read, plus a static entry that replaces masked arguments with defaults and then
 * delegates to queryTags on the given instance.
 */
package db.queries;

import app.db2.RowCursor;
import com.talrerel.osmose.core.model.enums.SortingOrder;
import com.talrerel.osmose.core.model.interfaces.Taggable;

import java.util.Set;

/**
 * Reads tags with the ids of the items they are linked to.
 */
public interface TagQueries {

    RowCursor queryTags(Long catalogId, Taggable.TaggableType taggableType, Set taggableIds, SortingOrder sorting);

    /**
     * Entry with default arguments: each set bit of mask leaves its argument at its default, bit 1
     * the catalog id (null: every catalog) and bit 8 the sorting (by position).
     */
    static RowCursor query(TagQueries queries, Long catalogId, Taggable.TaggableType taggableType, Set taggableIds,
                           SortingOrder sorting, int mask, Object marker) {
        // Each bit is tested on its own. For example, mask 9 sets catalogId to null and sorting to
        // POSITION, while mask 0 keeps both as passed.
        if ((mask & 1) != 0) {
            catalogId = null;
        }
        // Bits other than 1 and 8 change nothing here.
        if ((mask & 8) != 0) {
            sorting = SortingOrder.POSITION;
        }
        // taggableType and taggableIds always go through as given, whatever the mask.
        return queries.queryTags(catalogId, taggableType, taggableIds, sorting);
    }
}
