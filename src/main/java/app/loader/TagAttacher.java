/*
 * Fills in tags for taggable objects that have none, using one query for all of them. Objects with
 * an empty tag collection are grouped by id, and the taggable type comes from the first of them.
 * One query then runs over those ids through the TagQueries from tagsLazy. Each returned row
 * becomes an owner id and ServerTag pair, and the tag is added to every object in that id's group;
 * objects that already had tags are left unchanged.
 */
package app.loader;

import com.talrerel.osmose.core.model.interfaces.Taggable;
import com.talrerel.osmose.core.model.objects.server.Catalog;
import com.talrerel.osmose.core.model.objects.server.ServerTag;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.db2.DataAccess;
import app.db2.DataLayer;
import app.db2.InstanceHolder;
import app.db2.RowCursor;
import app.lazy2.LazyValue;
import app.android.util.Pair;
import checks.Checks;
import app.ui.context.ProjectStore;
import db.queries.TagQueries;

public final class TagAttacher extends InstanceHolder {
    /**
     * Supplies the TagQueries used by attachTags, built from a TagCacheProvider over this holder.
     */
    public final LazyValue tagsLazy;

    public TagAttacher(DataLayer instance) {
        super(instance);
        this.tagsLazy = Checks.lazy(new TagCacheProvider(this));
        Checks.checkNotNullParameter(instance, "instance");
    }

    public static final ProjectStore getRepository(TagAttacher $this) {
        return $this.instance.getSource();
    }

    /**
     * Row layout: 0 tag id, 1 name (empty when missing), 2 catalog id resolved through catalog
     * data, 3 position, and 4 owning taggable id, which is returned as the pair's first element.
     */
    public static Pair readTagPair(RowCursor row) {
        Long id = row.getLong(0);
        String name = row.getStringOrEmpty(1);
        Catalog catalog = DataAccess.getCatalogData().getCatalog(row.getLong(2));
        int position = row.getInt(3);
        Long taggableId = row.getLong(4);
        return new Pair(taggableId, new ServerTag(id, name, catalog, position));
    }

    public final void attachTags(Collection taggables) {
        Checks.checkNotNullParameter(taggables, "taggables");
        Map missingTags = new LinkedHashMap();
        // The type is taken only from the first taggable that needs tags, so a mixed collection is
        // queried under that one type.
        Taggable.TaggableType type = null;

        // only taggables whose tags are not loaded yet are collected, grouped by id
        for (Taggable taggable : (Collection<Taggable>) taggables) {
            Collection tags = taggable.tags();
            Checks.checkNotNullExpressionValue(tags, "tags(...)");
            if (!tags.isEmpty()) {
                continue;
            }
            if (type == null) {
                type = taggable.taggableType();
            }
            Long id = taggable.id();
            // Taggables that share an id share one group, so each of them receives the same tag
            // objects.
            Object group = missingTags.get(id);
            if (group == null) {
                group = new ArrayList();
                missingTags.put(id, group);
            }
            ((List) group).add(taggable);
        }

        // No query runs when the collection is empty or every taggable already has tags.
        if (!missingTags.isEmpty() && type != null) {
            RowCursor cursor = TagQueries.query((TagQueries) tagsLazy.getValue(), null, type, missingTags.keySet(), null, 9, null);

            try {
                while (cursor.moveToNext()) {
                    Pair pair = readTagPair(cursor);
                    long taggableId = ((Number) pair.first).longValue();
                    ServerTag tag = (ServerTag) pair.second;
                    List owners = (List) missingTags.get(taggableId);
                    // Rows whose owner id is not among the queried groups are skipped.
                    if (owners != null) {
                        for (Taggable t : (List<Taggable>) owners) {
                            t.tags().add(tag);
                        }
                    }
                }
            } catch (Throwable e) {
                // On failure the cursor is closed with the cause and the throwable is rethrown, so
                // tags added before the failure stay attached.
                try {
                    throw e;
                } finally {
                    Checks.closeFinally(cursor, e);
                }
            }

            // The normal path closes the cursor with no cause.
            Checks.closeFinally(cursor, null);
        }

    }
}
